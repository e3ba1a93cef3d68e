/*
 * Lays the picker's items out over as many pages as the grid needs and fills each page on demand.
 * Pages are built only after the first measure with a real size: syncPages makes the empty pages,
 * and syncPageItems fills one of them from the shared items list. The view owns the list. Callers
 * read it through getItems, change an item's isSelect, and pass the same list to setItems, which
 * redraws the page on screen without rebuilding the pages.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.AppListManager;
import com.tornetor.R;

import java.util.ArrayList;

/**
 * The app picker's paged grid (AppSelectDialog, XML id {@code pagedview} in fos_appselect_cotent):
 * pages of cellCountX by cellCountY cells (CellLayout), one per app with its icon and title, a
 * check mark on the selected ones. Each cell's tag is its LocalInfo; a tap goes to the item click
 * listener, which toggles {@code isSelect} and hands the list back through setItems to redraw.
 */
public class AppsSelectPagedView extends PagedView {
    private final LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    private int iconWidth, iconHeight;
    /**
     * Package-visible and changed in place; every page is drawn from it by index, so its order
     * decides where each app sits.
     */
    final ArrayList<LocalInfo> items = new ArrayList<LocalInfo>();

    public AppsSelectPagedView(Context context) {
        this(context, null);
    }

    public AppsSelectPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The default 4 by 4 grid, used both for the page count and for each cell's position.
        cellCountX = 4;
        cellCountY = 4;
    }

    public void setGridSize(int x, int y) {
        cellCountX = x;
        cellCountY = y;
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /** The live item list (not a copy): changing an item's isSelect changes what is shown. */
    public ArrayList<LocalInfo> getItems() {
        return items;
    }

    /**
     * Takes a copy of the items; handing back the view's own list (after a selection change) keeps
     * it and redraws the current page.
     */
    public void setItems(ArrayList<LocalInfo> list) {
        // Clearing when list is the view's own list would empty both, so the copy is skipped in
        // that case; a null list leaves the view empty.
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        int page = getCurrentPage();
        // Only the current page is refilled, and only once pages exist. Other pages keep their old
        // cells and the page count is not recomputed, so a changed item count shows only after
        // reload.
        if (isDataReady() && page >= 0 && page < getChildCount()) {
            syncPageItems(page, true);
        }
    }

    /** Rebuilds the pages from the items, keeping the current page. */
    public void reload() {
        refreshPageData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages are first built once the view knows its size.
        if (!isDataReady() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            setDataIsReady();
            invalidatePageData(0, false);
        }
    }

    @Override
    public void syncPages() {
        removeAllViews();
        // Items per page, kept at least 1 so that a 0 grid cannot divide by zero below.
        int perPage = Math.max(1, cellCountX * cellCountY);
        // Ceiling division: 17 items on a 4 by 4 grid give (17 + 15) / 16 = 2 pages; no items
        // still give one empty page.
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        for (int i = 0; i < pages; i++) {
            CellLayout page = new CellLayout(getContext());
            page.setGridSize(cellCountX, cellCountY);
            addView(page, new PageLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        final boolean isRtl = isLayoutRtl();
        int viewsNum = cellCountX * cellCountY;
        int startIndex = page * viewsNum;
        // On a 16-cell grid, page 1 covers items 16 to 31, cut off at the end of the list, so the
        // last page may be partly empty.
        int endIndex = Math.min(startIndex + viewsNum, items.size());

        CellLayout pageview = (CellLayout) getPageAt(page);
        // Cells are rebuilt from scratch each time, which also clears the page's occupied cells.
        pageview.removeAllViews();

        for (int i = startIndex; i < endIndex; i++) {
            final LocalInfo item = items.get(i);
            View v = inflater.inflate(R.layout.fos_common_icon_item, null);
            MyImageView icon = (MyImageView) v.findViewById(R.id.appitem_icon);
            TextView text = (TextView) v.findViewById(R.id.appitem_text);
            MyImageView mark = (MyImageView) v.findViewById(R.id.appitem_mask);

            // The icon size is forced only once setIconSize has given both sides; otherwise the
            // layout's own size stays.
            if (iconWidth > 0 && iconHeight > 0) {
                ViewGroup.LayoutParams params = icon.getLayoutParams();
                params.width = iconWidth;
                params.height = iconHeight;
                icon.setLayoutParams(params);
            }
            Bitmap bitmap = item.iconBitmap;
            // Without a stored bitmap, the icon is fetched by the app's component every time the
            // page is filled.
            if (bitmap == null && item.componentName != null) {
                bitmap = AppListManager.getIconBitmap(getContext(), item.componentName.getPackageName(),
                        item.componentName.getClassName());
            }
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
            text.setText(item.title != null ? item.title : "");
            text.setSingleLine(true);
            mark.setImageResource(R.drawable.btn_check);
            mark.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);

            // The tag lets the shared click listener find which item was tapped.
            v.setTag(item);
            if (itemClickListener != null) {
                v.setClickable(true);
                v.setOnClickListener(itemClickListener);
            }

            // The cell comes from the index within the page. With 4 columns, index 5 is x 1, y 1;
            // right-to-left layout mirrors x, so it becomes 4 - 1 - 1 = 2.
            int index = i - startIndex;
            int x = index % cellCountX;
            int y = index / cellCountX;
            if (isRtl) {
                x = cellCountX - x - 1;
            }
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
            // Picker cells never lean as reorder hints.
            lp.canReorder = false;
            // The item's list index becomes the cell view's id; cells are marked taken, so each
            // item needs a free cell of its own.
            pageview.addViewToCellLayout(v, -1, i, lp, true);
        }
    }
}
