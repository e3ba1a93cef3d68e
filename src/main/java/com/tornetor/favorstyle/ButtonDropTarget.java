/*
 * Takes part in drags twice. As a drag listener, it decides at the start whether the dragged item
 * fits this target and hides itself if not. As a drop target, it reacts to hover and drop. One
 * class serves both targets, and the view id picks the behavior in every method. A delete drop
 * goes to the launcher. An info drop starts the system's app details screen and is then refused.
 */
package com.tornetor.favorstyle;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.TextView;

import com.tornetor.R;

/**
 * A target of the drop-target bar. The one with id delete_target_text deletes any dropped item;
 * the one with id info_target_text opens the system's details screen of a dropped app.
 */
public class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {

    private Launcher launcher;
    private SearchDropTargetBar searchBar;
    /** Whether the running drag can be dropped here. */
    private boolean active;
    /**
     * Captured from the XML text color at construction and restored whenever a hover ends or a
     * drag starts.
     */
    private int normalTextColor;
    private final int hoverTextColor;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hoverTextColor = context.getResources().getColor(R.color.drop_target_hover);
        normalTextColor = getCurrentTextColor();
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    void setSearchBar(SearchDropTargetBar searchBar) {
        this.searchBar = searchBar;
    }

    private boolean isDeleteTarget() {
        return getId() == R.id.delete_target_text;
    }

    /**
     * The component of the item's launch intent. It is null for other item types or for an intent
     * with no component, and null leaves the info target inactive.
     */
    private static ComponentName componentOf(Object info) {
        Intent intent = null;
        if (info instanceof AppInfo) {
            intent = ((AppInfo) info).getIntent();
        } else if (info instanceof AppInfo2) {
            intent = ((AppInfo2) info).getIntent();
        }
        return intent == null ? null : intent.getComponent();
    }

    @Override
    public void onDragStart(DropTarget.DragObject dragObject, Object dragInfo, int dragAction) {
        // Delete takes any ItemInfo; info needs a component. For example, an item without a launch
        // intent hides the info target for that drag.
        active = isDeleteTarget() ? dragInfo instanceof ItemInfo : componentOf(dragInfo) != null;
        setVisibility(active ? VISIBLE : GONE);
        setTextColor(normalTextColor);
    }

    @Override
    public void onDragEnd() {
        active = false;
        // Both targets show again after every drag, whichever one was hidden.
        setVisibility(VISIBLE);
    }

    @Override
    public boolean isDropEnabled() {
        return active;
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject d) {
        if (active && !isDeleteTarget()) {
            // The details screen opens, but the item is not taken: it goes back where it was.
            onDrop(d);
            return false;
        }
        return active;
    }

    @Override
    public void onDrop(DropTarget.DragObject d) {
        if (isDeleteTarget()) {
            // The launcher gets both the dragged item and the view it was dragged from.
            launcher.deleteItem((ItemInfo) d.dragInfo, d.originalView);
        } else {
            ComponentName cn = componentOf(d.dragInfo);
            // A URI of scheme package naming the app's package selects which app's details screen
            // opens.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", cn.getPackageName(), null));
            // Starts the details screen in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity handles the details intent, an error is shown instead of the
                // exception propagating.
                com.miraria.mobiletool.Setting.showError(getContext(), e.getMessage());
            }
        }
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
        // Hover highlight; onDragExit undoes both changes.
        setTextColor(hoverTextColor);
        if (searchBar != null) {
            searchBar.setPressedIcon();
        }
    }

    @Override
    public void onDragOver(DropTarget.DragObject d) {
        // Only entering and leaving change the look.
    }

    @Override
    public void onDragExit(DropTarget.DragObject d) {
        setTextColor(normalTextColor);
        if (searchBar != null) {
            searchBar.setNormalIcon();
        }
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        ViewParent parent = getParent();
        // Climbs to the nearest DragLayer ancestor, since drops are hit-tested in its coordinates;
        // outside one, the rect is only relative to the parent.
        while (parent != null && !(parent instanceof DragLayer)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((DragLayer) parent).getDescendantRectRelativeToSelf(this, outRect);
        } else {
            getHitRect(outRect);
        }
    }
}
