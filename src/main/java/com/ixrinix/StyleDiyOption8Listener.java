/*
 * Click handler that asks the style editor to show frame 8 and turns the color button's selected
 * state off.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption8Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption8Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.showIframe(8);
        styleDiy.setButtonSelected(styleDiy.colorButton, false);
    }
}
