/*
 * Gives a TextButtonView pressed feedback. Touch down stores the raw screen position in Setting,
 * then shifts the content by 2 px and turns the label red. Release restores the padding and white
 * text.
 */
package com.miraria.control;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.miraria.mobiletool.Setting;

class TextButtonTouchListener implements View.OnTouchListener {
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            Setting.lastTouchRawX = (int) event.getRawX();
            Setting.lastTouchRawY = (int) event.getRawY();

            v.setPadding(0x2, 0x2, 0x2, 0x2);
            owner.label.setTextColor(Color.RED);
            break;
        case MotionEvent.ACTION_UP:
            v.setPadding(0x0, 0x0, 0x0, 0x0);
            owner.label.setTextColor(Color.WHITE);
            break;
        default:
            break;
        }
        // False leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }

    final TextButtonView owner;

    TextButtonTouchListener(TextButtonView buttonView) {
        super();
        owner = buttonView;
    }
}
