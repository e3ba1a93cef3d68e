/*
 * Desktop face of a folder. fromXml inflates the icon, then creates its Folder and binds it to the
 * same FolderInfo, and both register as listeners so the title and the preview follow changes to
 * the items. addItem puts an app into the info, gives it a cell derived from its rank and saves
 * it. The nested FolderIconAnimation drives the drop rings through the host CellLayout, switching
 * between an accept animator and a neutral animator that cancel each other.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;

/**
 * A folder on the desktop: a background with the first four item icons and the folder title. Its
 * Folder holds the full list of items.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderInfoListener {

    static final int PREVIEW_ITEMS = 4;
    static final int RING_ANIMATION_DURATION = 100;

    /**
     * The rings a CellLayout draws around a folder while an item hovers over it, or around an app
     * icon (folderIcon null) that a dropped app would make a folder with: they grow as the cell
     * gets ready to take the item and shrink back when the item leaves.
     */
    static class FolderIconAnimation {
        CellLayout hostLayout;
        FolderIcon folderIcon;
        float outerRingSize;
        float innerRingSize;
        int cellX;
        int cellY;
        private ValueAnimator acceptAnimator;
        private ValueAnimator neutralAnimator;

        FolderIconAnimation(CellLayout layout, FolderIcon icon, int cellX, int cellY) {
            hostLayout = layout;
            folderIcon = icon;
            this.cellX = cellX;
            this.cellY = cellY;
        }

        /**
         * Falls back to the icon's own width while the preview background has not been laid out
         * and still reports a width of 0.
         */
        private int previewSize() {
            // Over an app icon that no folder holds yet, the ring takes the size of a folder's preview.
            if (folderIcon == null) {
                return hostLayout.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            }
            return folderIcon.previewBackground.getWidth() > 0
                    ? folderIcon.previewBackground.getWidth() : folderIcon.getWidth();
        }

        void animateToAcceptState() {
            // A half-played shrink is stopped so that the two animators never drive the rings at
            // the same time.
            if (neutralAnimator != null) {
                neutralAnimator.cancel();
            }
            // The host is told first so it is already drawing this animation's rings when the
            // first update arrives.
            hostLayout.showFolderAccept(this);
            // The accept animation runs its fraction from 1 to 0 and the neutral one from 0 to 1;
            // both hand the same preview size to their update listener.
            acceptAnimator = ValueAnimator.ofFloat(1f, 0f);
            acceptAnimator.setDuration(RING_ANIMATION_DURATION);
            acceptAnimator.addUpdateListener(new FolderIconScaleListener(this, previewSize()));
            acceptAnimator.addListener(new FolderIconHideListener(this));
            acceptAnimator.start();
        }

        void animateToNaturalState() {
            if (acceptAnimator != null) {
                acceptAnimator.cancel();
            }
            neutralAnimator = ValueAnimator.ofFloat(0f, 1f);
            neutralAnimator.setDuration(RING_ANIMATION_DURATION);
            neutralAnimator.addUpdateListener(new FolderIconScaleListener(this, previewSize()));
            neutralAnimator.addListener(new FolderIconEndListener(this));
            neutralAnimator.start();
        }
    }

    FolderInfo info;
    private Folder folder;
    ImageView previewBackground;
    private ImageView preview;
    private TextView title;

    public FolderIcon(Context context) {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates a folder icon for info, with its Folder bound to the same items. */
    static FolderIcon fromXml(int resId, ViewGroup group, FolderInfo info) {
        Context context = group.getContext();
        FolderIcon icon = (FolderIcon) LayoutInflater.from(context).inflate(resId, group, false);
        // The child views must be found before the title is set and the preview drawn, since both
        // write into them.
        icon.previewBackground = (ImageView) icon.findViewById(R.id.folder_preview_background);
        icon.preview = (ImageView) icon.findViewById(R.id.folder_preview);
        icon.title = (TextView) icon.findViewById(R.id.folder_icon_name);
        icon.info = info;
        icon.setTag(info);
        icon.title.setText(info.title);
        // The Folder is bound, and so registered as a listener, before the icon registers itself,
        // so it hears each change first.
        icon.folder = Folder.fromXml(context);
        icon.folder.bind(info);
        info.addListener(icon);
        icon.updatePreview();
        return icon;
    }

    public Folder getFolder() {
        return folder;
    }

    public FolderInfo getInfo() {
        return info;
    }

    /**
     * Moves item into this folder and saves it there; false when the folder will not take it
     * (a hidden app).
     */
    boolean addItem(AppInfo2 item) {
        // info.addItem may refuse the item, so membership is checked afterwards rather than
        // trusting the call.
        info.addItem(item);
        if (!info.items.contains(item)) {
            return false;
        }
        int rank = info.items.indexOf(item);
        item.container = info.id;
        // Cells follow the same rank rule as Folder, so rank 5 gives column 1, row 1; the screen
        // is 0 because the container is the folder itself.
        item.screen = 0;
        item.cellX = rank % Folder.COLUMNS;
        item.cellY = rank / Folder.COLUMNS;
        // The stored row now names the folder's id as its container.
        LauncherModel.updateItemInDatabase(getContext(), item);
        return true;
    }

    /** Draws the first items' icons two by two into the preview. */
    void updatePreview() {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Quadrant layout for an icon size S: each preview icon is S/2 - 2*(S/16) pixels square,
        // inset by S/16. With S = 96, half is 48, pad is 6 and icons are 36, so item 3 is drawn at
        // (54, 54, 90, 90).
        int half = size / 2;
        int pad = size / 16;
        ArrayList<AppInfo2> items = info.items;
        // Only the first four items are drawn. An item without a component is skipped but keeps
        // its quadrant, which leaves that corner empty.
        for (int i = 0; i < items.size() && i < PREVIEW_ITEMS; i++) {
            ComponentName cn = items.get(i).getIntent() == null ? null : items.get(i).getIntent().getComponent();
            if (cn == null) {
                continue;
            }
            Bitmap icon = Setting.getAppIcon(cn.getPackageName(), cn.getClassName(), half - 2 * pad);
            if (icon != null) {
                int left = (i % 2) * half + pad;
                int top = (i / 2) * half + pad;
                canvas.drawBitmap(icon, null, new Rect(left, top, left + half - 2 * pad, top + half - 2 * pad), null);
            }
        }
        // Detaches the bitmap from the canvas before the ImageView takes it.
        canvas.setBitmap(null);
        preview.setImageBitmap(b);
    }

    @Override
    public void onTitleChanged(CharSequence charSequence) {
        title.setText(charSequence);
    }

    @Override
    public void onItemAdded(AppInfo2 appInfo2) {
        // Adds, removals and general changes all redraw the whole preview bitmap from the current
        // items.
        updatePreview();
    }

    @Override
    public void onItemRemoved(AppInfo2 appInfo2) {
        updatePreview();
    }

    @Override
    public void onChanged() {
        updatePreview();
    }
}
