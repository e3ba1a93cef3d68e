/*
 * Passes key events on the hidden-apps views to KeyFocusHelper and returns its result.
 */
package com.tornetor.favorstyle;

import android.view.KeyEvent;
import android.view.View;

class HideAppsKeyListener implements View.OnKeyListener{

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        return KeyFocusHelper.handleKeyEvent(v, keyCode, event);
    }
}
