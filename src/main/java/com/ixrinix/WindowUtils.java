/*
 * Toggles a window's fullscreen flag by reading its layout parameters, changing that one bit and
 * writing them back with setAttributes.
 */
package com.ixrinix;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void applyTheme(Context context, int themeConfigResId) {
    }

    // true clears FLAG_FULLSCREEN, false sets it
    public static void setFullscreen(Window window, boolean fullscreenEnable) {
        if (fullscreenEnable) {
            WindowManager.LayoutParams params = window.getAttributes();
            // -1025 is the bitwise complement of 1024, so this clears only that bit and leaves the
            // other flags as they were.
            params.flags &= -1025;
            window.setAttributes(params);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets bit 1024 and keeps every other flag; the change takes effect only when it is
        // written back with setAttributes.
        params.flags |= 1024;
        window.setAttributes(params);
    }
}
