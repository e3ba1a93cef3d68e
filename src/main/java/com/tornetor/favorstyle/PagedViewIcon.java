/*
 * Displays an app as a text view with its icon drawn above the title, and tells an optional
 * callback each time the view goes from not pressed to pressed. applyFromApplicationInfo binds an
 * AppInfo and stores the callback. drawableStateChanged, which the view system calls on every
 * state change, detects the press using lastPressed.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app's icon and title in the app lists. It tells its PressedCallback when it is pressed.
 */
public class PagedViewIcon extends TextView {

    /** Told when an icon is pressed. */
    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    /** Told when an icon's picture changes. */
    public interface IconListener {
        void onIconChanged(PagedViewIcon view);
    }

    private PressedCallback pressedCallback;
    /**
     * The pressed state seen at the previous state change. It makes the callback fire once per
     * press, not on every state change while the view is held.
     */
    private boolean lastPressed;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows info's icon and title. With scaleUp the icon is drawn at the app icon size rather
     * than the bitmap's own size.
     */
    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        pressedCallback = cb;
        // Without a bitmap, the icon set earlier stays in place; the title and tag are still
        // replaced.
        if (info.iconBitmap != null) {
            // createIconDrawable already sizes the drawable to Utilities.iconSize; both branches
            // below replace those bounds.
            Drawable icon = Utilities.createIconDrawable(info.iconBitmap);
            if (scaleUp) {
                int size = getResources().getDimensionPixelSize(com.tornetor.R.dimen.app_icon_size);
                icon.setBounds(0, 0, size, size);
            } else {
                icon.setBounds(0, 0, info.iconBitmap.getWidth(), info.iconBitmap.getHeight());
            }
            setCompoundDrawables(null, icon, null, null);
        }
        setText(info.title);
        // The tag carries the AppInfo, so code holding only the view can get the app back through
        // getTag().
        setTag(info);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed && !lastPressed && pressedCallback != null) {
            pressedCallback.iconPressed(this);
        }
        lastPressed = pressed;
    }
}
