/*
 * Registers the widget's update receiver when its root frame is shown and unregisters it when
 * hidden, so keyword updates arrive only while it is visible.
 */
package com.miraria.control;

class WidgetVisibilityListener implements FrameLayoutWithCallback.VisibilityListener {

    final RecommendWidgetController widget;

    WidgetVisibilityListener(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onHidden() {
        widget.unregisterUpdateReceiver();
    }

    @Override
    public void onShown() {
        widget.registerUpdateReceiver();
    }
}
