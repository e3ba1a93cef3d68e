/*
 * Passes key events to KeyFocusHelper along with the current screen orientation, so key handling
 * can depend on orientation.
 */
package com.tornetor.favorstyle;

import android.view.KeyEvent;
import android.view.View;

class LauncherKeyListener implements View.OnKeyListener {

	public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        return KeyFocusHelper.handleOrientedKeyEvent(v, keyCode, event, v.getResources().getConfiguration().orientation);
    }
}
