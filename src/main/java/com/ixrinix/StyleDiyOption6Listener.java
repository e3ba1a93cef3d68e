/*
 * Click handler that asks the style editor to show frame 6 and turns the color button's selected
 * state off.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption6Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption6Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.showIframe(6);
        styleDiy.setButtonSelected(styleDiy.colorButton, false);
    }
}
