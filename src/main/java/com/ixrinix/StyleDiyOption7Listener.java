/*
 * Click handler that asks the style editor to show frame 7 and turns the color button's selected
 * state off.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption7Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption7Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.showIframe(7);
        styleDiy.setButtonSelected(styleDiy.colorButton, false);
    }
}
