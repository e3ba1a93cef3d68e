/*
 * Bottom row of the home screen. After inflation it shapes its CellLayout into one row of five
 * hotseat cells. setup, like a theme switch handled in Launcher, calls resetLayout, which clears
 * the row and rebuilds the all-apps button with the current theme's background and icons.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.favorstyle.config.FavorStyleConfig;

/**
 * The row of icons under the desktop pages. Its only child is the CellLayout that holds the
 * icons; the cell at allAppsButtonRank holds the button that opens the app drawer.
 */
public class Hotseat extends FrameLayout {

    static final int CELL_COUNT = 5;

    Launcher launcher;
    private CellLayout content;
    /**
     * 5 / 2 = 2, the middle of the five cells.
     */
    private final int allAppsButtonRank = CELL_COUNT / 2;

    public Hotseat(Context context) {
        super(context);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (CellLayout) findViewById(R.id.hotseat_layout);
        content.setGridSize(CELL_COUNT, 1);
        content.setIsHotseat(true);
    }

    public void setup(Launcher launcher) {
        this.launcher = launcher;
        resetLayout();
    }

    public CellLayout getLayout() {
        return content;
    }

    /** Empties the row and puts the all-apps button back in its cell. */
    void resetLayout() {
        // Every child goes here, items included, not only the button.
        content.removeAllViewsInLayout();
        setBackgroundDrawable(Setting.readDrawable(getContext(), "fos_hotseat_bg", false));
        BubbleTextView allAppsButton = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.fos_application, content, false);
        Drawable normal = Setting.readDrawable(getContext(), "fos_ic_allapps", true);
        Drawable pressed = Setting.readDrawable(getContext(), "fos_ic_allapps_pressed", true);
        // The pressed image serves for both the second and the third state of the selector.
        Drawable icon = FavorStyleConfig.getDrawableSelector(normal, pressed, pressed);
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // first.
        icon.setBounds(0, 0, size, size);
        allAppsButton.setCompoundDrawables(null, icon, null, null);
        allAppsButton.setContentDescription(getContext().getString(R.string.all_apps_button_label));
        allAppsButton.setOnClickListener(new HotseatAllAppsClickListener(this));
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(allAppsButtonRank, 0, 1, 1);
        lp.canReorder = false;
        content.addViewToCellLayout(allAppsButton, -1, R.id.hotseat_all_apps, lp, true);
    }
}
