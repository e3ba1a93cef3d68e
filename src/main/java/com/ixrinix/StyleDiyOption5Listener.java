/*
 * Click handler that passes the clicked view and menu number 5 to the style editor's menu
 * selection.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption5Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption5Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.onMenuSelected(v, 5);
    }
}
