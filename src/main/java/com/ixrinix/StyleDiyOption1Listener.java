/*
 * Click handler that passes the clicked view and menu number 1 to the style editor's menu
 * selection.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption1Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption1Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.onMenuSelected(v, 1);
    }
}
