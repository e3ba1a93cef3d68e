/*
 * Click handler that passes the clicked view and menu number 2 to the style editor's menu
 * selection.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption2Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption2Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.onMenuSelected(v, 2);
    }
}
