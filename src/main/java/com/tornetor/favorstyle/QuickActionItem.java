/*
 * A checkable popup row that looks up its icon and text children by id on each call. It must be
 * inflated from a layout containing quickaction_icon and quickaction_text before setIcon or
 * setLabel is called.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetor.R;

/**
 * One action of the quick action popup: an icon over a label; a checked action shows selected.
 */
public class QuickActionItem extends LinearLayout implements Checkable {

    private boolean checked;

    public QuickActionItem(Context context) {
        super(context);
    }

    public QuickActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Drawable icon) {
        ((ImageView) findViewById(R.id.quickaction_icon)).setImageDrawable(icon);
    }

    public void setLabel(String label) {
        ((TextView) findViewById(R.id.quickaction_text)).setText(label);
    }

    @Override
    public void setChecked(boolean value) {
        // Only a real change touches the selected state, so repeated calls with the same value do
        // nothing.
        if (checked != value) {
            checked = value;
            // A ViewGroup passes setSelected on to its children, so selectors on the icon and
            // label can show the checked look.
            setSelected(value);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
