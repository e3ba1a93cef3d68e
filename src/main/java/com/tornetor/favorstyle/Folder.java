/*
 * Shows a FolderInfo as a titled grid of launchable icons, four per row. fromXml inflates the
 * layout and finds the title and grid views; bind then attaches the info, registers as its
 * listener and builds the icons. While the folder is bound, every item added or removed rebuilds
 * the whole grid. animateOpen and animateClose scale and fade the view, switch whether icons
 * respond to taps and copy the open flag into info.isOpen; the close also removes the view from
 * its parent when it ends.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

/**
 * The open view of a folder: its title over a grid with one icon per item. The item views are
 * built while the folder is attached to a window and dropped by unbindItems.
 */
public class Folder extends LinearLayout implements FolderInfo.FolderInfoListener, View.OnClickListener {

    /**
     * FolderIcon and Launcher use this too, to turn an item's rank into its cell inside the
     * folder, so all three agree on the layout.
     */
    static final int COLUMNS = 4;
    /**
     * Milliseconds, used for both the open and the close animation.
     */
    static final int OPEN_DURATION = 200;

    FolderInfo info;
    private TextView title;
    private CellLayout content;
    /**
     * False after unbindItems; attach, open and the item callbacks check it to decide whether the
     * grid must be rebuilt.
     */
    private boolean itemsBound;
    private boolean interactive;
    private boolean open;

    public Folder(Context context) {
        super(context);
    }

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views are looked up here and not in the constructors, so bind must only be called
     * on a Folder made by this method.
     */
    static Folder fromXml(Context context) {
        Folder folder = (Folder) LayoutInflater.from(context).inflate(R.layout.fos_user_folder, null);
        folder.title = (TextView) folder.findViewById(R.id.folder_name);
        folder.content = (CellLayout) folder.findViewById(R.id.folder_content);
        return folder;
    }

    void bind(FolderInfo folderInfo) {
        info = folderInfo;
        info.addListener(this);
        title.setText(info.title);
        bindItems();
    }

    /** Builds one icon per item, row by row. */
    private void bindItems() {
        content.removeAllViews();
        // Ceiling division with a floor of one row: 9 items give (9 + 3) / 4 = 3 rows, 4 items
        // give 1, and an empty folder still gets a one-row grid.
        int rows = Math.max(1, (info.items.size() + COLUMNS - 1) / COLUMNS);
        content.setGridSize(COLUMNS, rows);
        for (int i = 0; i < info.items.size(); i++) {
            addItemView(info.items.get(i), i);
        }
        itemsBound = true;
    }

    private void addItemView(AppInfo2 item, int rank) {
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.fos_application, content, false);
        view.setText(item.title);
        Intent intent = item.getIntent();
        ComponentName cn = intent == null ? null : intent.getComponent();
        if (cn != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            // When no icon comes back, the item shows its text only, with no top drawable.
            Bitmap icon = Setting.getAppIcon(cn.getPackageName(), cn.getClassName(), size);
            if (icon != null) {
                Drawable d = new BitmapDrawable(getResources(), icon);
                d.setBounds(0, 0, size, size);
                view.setCompoundDrawables(null, d, null, null);
            }
        }
        view.setTag(item);
        view.setOnClickListener(this);
        // New icons follow the current interactive flag, so a rebuild while the folder is closed
        // leaves them unclickable.
        view.setClickable(interactive);
        // Ranks fill row by row: rank 6 lands at column 6 % 4 = 2, row 6 / 4 = 1.
        content.addViewToCellLayout(view, -1, rank, new CellLayout.LayoutParams(rank % COLUMNS, rank / COLUMNS, 1, 1), true);
    }

    /** Drops the item views; they are built again when the folder is next attached. */
    public void unbindItems() {
        content.removeAllViews();
        itemsBound = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // info stays null until bind, so a folder attached before binding builds nothing.
        if (!itemsBound && info != null) {
            bindItems();
        }
    }

    /** Whether taps on the items launch them. */
    public void setInteractive(boolean value) {
        interactive = value;
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setClickable(value);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /** Shows the folder growing in from its icon. */
    public void animateOpen() {
        if (!itemsBound) {
            bindItems();
        }
        open = true;
        info.isOpen = true;
        setInteractive(true);
        setVisibility(VISIBLE);
        setAlpha(0f);
        setScaleX(0.8f);
        setScaleY(0.8f);
        // Clearing the listener drops the one a pending close left on the view's animator, so that
        // close cannot remove the folder once it has been reopened.
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(OPEN_DURATION).setListener(null).start();
    }

    /** Fades the folder out and takes it off its parent. */
    public void animateClose() {
        open = false;
        info.isOpen = false;
        setInteractive(false);
        animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(OPEN_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        // open is checked again because animateOpen may have run while the fade
                        // was playing; in that case the folder must stay attached.
                        if (!open && getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(Folder.this);
                        }
                    }
                }).start();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the folder is closed, even if a view's clickable flag has not
        // been updated yet.
        if (!interactive || !(v.getTag() instanceof AppInfo2)) {
            return;
        }
        Intent source = ((AppInfo2) v.getTag()).getIntent();
        if (source == null) {
            return;
        }
        // The item's intent is copied so the added flag does not stick to the stored intent.
        Intent intent = new Intent(source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Setting.showError(getContext(), e.getMessage());
        }
    }

    @Override
    public void onTitleChanged(CharSequence charSequence) {
        title.setText(charSequence);
    }

    @Override
    public void onItemAdded(AppInfo2 appInfo2) {
        // Adds and removals rebuild the whole grid so ranks and cells stay contiguous; an unbound
        // folder waits until its next attach.
        if (itemsBound) {
            bindItems();
        }
    }

    @Override
    public void onItemRemoved(AppInfo2 appInfo2) {
        if (itemsBound) {
            bindItems();
        }
    }

    @Override
    public void onChanged() {
        // Only the title is refreshed here; item changes arrive through the add and remove
        // callbacks.
        title.setText(info.title);
    }
}
