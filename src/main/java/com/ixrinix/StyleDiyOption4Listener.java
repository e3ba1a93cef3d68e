package com.ixrinix;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import com.miraria.R;

/**
 * Click handler for menu 4. It selects the menu and shows frame 6, and once the page has loaded
 * and a popup exists, it opens the popup near the colour button's window centre.
 */
class StyleDiyOption4Listener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyOption4Listener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        styleDiy.selectMenu(v, 4, false);
        styleDiy.showIframe(6);

        if (styleDiy.loaded && styleDiy.popupWindow != null) {
            try {
                Resources resource = styleDiy.context.getResources();
                int avatartop = resource.getDimensionPixelSize(R.dimen.decor_diy_pop_location_y);

                // The x offset from centre is one eighth of the content width, e.g. 100 px for an
                // 800 px width; any exception from showing the popup is ignored.
                styleDiy.popupWindow.showAtLocation(styleDiy.colorButton, Gravity.CENTER, styleDiy.content.getWidth() / 8, avatartop);
                styleDiy.onPopupShown();
            } catch (Exception ignored) {
            }
        }
    }
}
