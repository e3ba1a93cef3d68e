/*
 * Click handler that asks the style editor to show frame 10 and turns the color button's selected
 * state off.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption10Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption10Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.showIframe(10);
        styleDiy.setButtonSelected(styleDiy.colorButton, false);
    }
}
