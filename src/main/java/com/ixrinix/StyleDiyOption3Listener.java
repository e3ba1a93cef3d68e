/*
 * Click handler that passes the clicked view and menu number 3 to the style editor's menu
 * selection.
 */
package com.ixrinix;

import android.view.View;

class StyleDiyOption3Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption3Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.onMenuSelected(v, 3);
    }
}
