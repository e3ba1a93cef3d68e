/*
 * Click handler that asks the style editor to show frame 9 and turns the color button's selected
 * state off.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption9Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption9Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.showIframe(9);
        styleDiy.setButtonSelected(styleDiy.colorButton, false);
    }
}
