/*
 * Advances the widget hint to the next keyword and reposts itself, so rotation continues until
 * cancelRotate removes it.
 */
package com.miraria.control;

class WidgetRotateTask implements Runnable {

    final RecommendWidgetController widget;

    WidgetRotateTask(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.showNextKeyword();
        widget.scheduleRotate();
    }
}
