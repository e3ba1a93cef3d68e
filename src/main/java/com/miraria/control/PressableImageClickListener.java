/*
 * Click listener installed on PressableImageLayout. Its onClick is empty, and the image swap is
 * done by the touch listener.
 */
package com.miraria.control;

import android.view.View;

class PressableImageClickListener implements View.OnClickListener {
    final PressableImageLayout layout;

    PressableImageClickListener(PressableImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
    }
}
