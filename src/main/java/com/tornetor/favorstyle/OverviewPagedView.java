/*
 * Shows a list of LocalInfo entries (themes, apps or images) as pages of a cell grid, inflating
 * one cell view per entry and loading its image through a shared AQuery instance. The first
 * measure with a non-empty list computes the page count and cell size in layoutPages. syncPages
 * then builds that many empty CellLayout pages, and syncPageItems fills a page with its slice of
 * the list. reload is the path after the list changes, while loadAllPages and refreshPage only
 * update highlight masks on views already in place. An entry is highlighted when its key matches
 * highlightKey, and filling and refreshing locate cells by the same position rule.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages a flat list of LocalInfo items into grids of cellCountX by cellCountY; item i lands on page i /
 * (cellCountX * cellCountY).
 */
public class OverviewPagedView extends PagedView {

    protected Context context;
    protected Resources resources;
    protected LayoutInflater inflater;
    protected View.OnClickListener itemClickListener;
    /**
     * Number of pages, set by computePageCount as the item count divided by cells per page,
     * rounded up.
     */
    protected int pageCount;
    protected int iconWidth, iconHeight;
    /**
     * Compared against an entry's title, package name or resource name to decide whether its
     * highlight mask shows.
     */
    protected String highlightKey;
    protected int cellWidth;
    protected int cellHeight;
    public AQuery imageQuery;
    /**
     * Holds its own list: setItems copies the entries into it, so later changes to the caller's
     * list do not alter it, though the entries themselves are shared.
     */
    ArrayList<LocalInfo> items = new ArrayList<LocalInfo>();
    public PagedView.PageChangeListener pageListener = null;

    public OverviewPagedView(Context context) {
        super(context);
        init(context);
    }

    public OverviewPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        resources = this.context.getResources();
        inflater = LayoutInflater.from(context);
        imageQuery = new AQuery(this.context);
    }

    public void setItems(ArrayList<LocalInfo> items) {
        copyItems(items);
    }

    /**
     * Because the list is cleared first, a null argument leaves it empty.
     */
    private void copyItems(ArrayList<LocalInfo> items2) {
        if (items != null) {
            items.clear();
            if (items2 != null) {
                for (int i = 0; i < items2.size(); i++) {
                    items.add(items2.get(i));
                }
            }
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setIconSize(int width, int height) {
        iconHeight = height;
        iconWidth = width;
    }

    public void setHighlightKey(String key) {
        this.highlightKey = key;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        final boolean isRtl = isLayoutRtl();
        // Slice for this page: with a 4 by 1 grid and 9 items, page 2 gives startIndex 8 and
        // endIndex min(12, 9) = 9, so it holds one item.
        int viewsNum = cellCountX * cellCountY;
        int startIndex = (page * viewsNum);
        int endIndex = Math.min(startIndex + viewsNum, items.size());

        CellLayout pageview = (CellLayout)getPageAt(page);
        pageview.removeAllViews();

        for (int i = startIndex; i < endIndex; i++) {
            final LocalInfo item = items.get(i);
            View v = inflater.inflate(R.layout.fos_overview_item, null);
            // Rebinds the shared AQuery to this new cell view before any image calls are made for
            // it.
            imageQuery.recycle(v);
            View item1 = v.findViewById(R.id.overview_p1);
            View item2 = v.findViewById(R.id.overview_p);
            View item3 = v.findViewById(R.id.overview_appitem);
            View item4 = v.findViewById(R.id.overview_imgitem);
            MyImageView appIcon = (MyImageView)v.findViewById(R.id.overview_icon);
            TextView text = (TextView)v.findViewById(R.id.overview_text);
            MyImageView img = (MyImageView)v.findViewById(R.id.overview_img);
            MyImageView mask = (MyImageView)v.findViewById(R.id.overview_mask);
            View itemShow = null;

            // Type 0 uses the first layout with a title and a bitmap read by resource name; it is
            // highlighted when highlightKey equals its title, or is "bjxc" with index 1, or "dtbz"
            // with index 0.
            if (item.infoType == 0) {// themes
                itemShow = item1;
                item1.setBackgroundResource(R.drawable.fos_com_sel_bg_t);
                text.setText(item.titleName);
                ((AQuery) imageQuery.id(appIcon)).image(Setting.readBitMap(context, item.resName));
                if (highlightKey != null
                        && ((highlightKey.equals("bjxc") && item.index == 1)
                                || (highlightKey.equals("dtbz") && item.index == 0)
                                || (highlightKey.equals(item.titleName)))) {
                    mask.setVisibility(View.VISIBLE);
                }
            } else {
                // Every type other than 0 uses the image layout, whose image view is sized to
                // iconWidth by iconHeight.
                itemShow = item2;
                try {
                    item2.setBackgroundResource(R.drawable.fos_com_sel_bg);
                } catch (Exception e) {
                    
                }
                item3.setVisibility(View.GONE);
                item4.setVisibility(View.VISIBLE);

                android.view.ViewGroup.LayoutParams params = img.getLayoutParams();
                params.width = iconWidth;
                params.height = iconHeight;
                img.setLayoutParams(params);
                // Apps are keyed by package name: the package "action_add" gets the add drawable
                // as background, and any other package loads its icon through ImageCallback from
                // the package and class names.
                if (item.infoType == 1) {// apps
                    
                    String packName = item.componentName.getPackageName();
                    String className = item.componentName.getClassName();
                    if (highlightKey != null && (highlightKey.equals(packName))) {
                        mask.setVisibility(View.VISIBLE);
                    }
                    if (packName.equals("action_add")) {
                        ((AQuery) imageQuery.id(img)).background(R.drawable.fos_ov_add_action);
                    } else
                        ((AQuery) imageQuery.id(img)).image(new ImageCallback(packName, className));
                } else if (item.infoType == 2) {// img
                    // Images are keyed by resName: "mrbz" shows the default wallpaper bitmap,
                    // "action_add" shows the add drawable, and anything else is read as a file
                    // path and decoded to iconWidth without memory caching.
                    String imgName = item.resName;
                    if (highlightKey != null && highlightKey.equals(imgName)) {
                        mask.setVisibility(View.VISIBLE);
                    }
                    if (imgName.equals("mrbz"))
                        ((AQuery) imageQuery.id(img)).image(Setting.readBitMap(context, "fos_default_wallpaper"));
                    else if (imgName.equals("action_add"))
                        ((AQuery) imageQuery.id(img)).background(R.drawable.fos_ov_add_action);
                    else {
                        ((AQuery) imageQuery.id(img)).image(new File(imgName), false, iconWidth, new OverviewImageCallback(
                                this));
                    }
                }
            }
            // The LocalInfo is stored as the tag so the shared listener can tell which item was
            // tapped. With no listener the cells are not made clickable.
            if (itemClickListener != null) {
                itemShow.setClickable(true);
                itemShow.setOnClickListener(itemClickListener);
                itemShow.setTag(item);
            }

            // Cell position within the page, mirrored for right-to-left layouts: with cellCountX
            // 4, index 5 gives x 1 and y 1, and under RTL x becomes 4 - 1 - 1 = 2. refreshPage
            // uses the same mapping to find the cell again.
            int index = 0;
            index = i - startIndex;
            int x = index % cellCountX;
            int y = index / cellCountX;
            if (isRtl) {
                x = cellCountX - x - 1;
            }
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
            lp.canReorder = true;

            pageview.addViewToCellLayout(v, -1, i, lp, false);
            // Each new cell starts at zero scale and alpha and grows in over 200 ms.
            v.setScaleY(0f);
            v.setScaleX(0f);
            v.setAlpha(0f);

            v.animate().scaleY(1.0f).scaleX(1.0f).alpha(1.0f).setDuration(200);
        }
        updateLayerTypes();
    }

    public void loadAllPages() {
        int pageNum = getPageViewCount();
        for (int page = 0; page < pageNum; page++) {
            refreshPage(page);
        }
    }

    /**
     * Finds each entry's existing cell by the same x/y rule as syncPageItems, hides its mask, and
     * shows it again only if the entry matches highlightKey; positions with no cell are skipped.
     */
    public void refreshPage(int page) {

        int viewsNum = cellCountX * cellCountY;
        int startIndex = (page * viewsNum);
        int endIndex = Math.min(startIndex + viewsNum, items.size());
        CellLayout overviewPage = (CellLayout)getPageAt(page);
        for (int i = startIndex; i < endIndex; i++) {
            LocalInfo item = items.get(i);

            int index = 0;
            index = i - startIndex;
            int x = index % cellCountX;
            int y = index / cellCountX;
            if (isLayoutRtl()) {
                x = cellCountX - x - 1;
            }
            View v = overviewPage.getViewAt(x, y);
            if (v != null) {
                imageQuery.recycle(v);
                MyImageView mask = (MyImageView)v.findViewById(R.id.overview_mask);
                MyImageView img = (MyImageView)v.findViewById(R.id.overview_img);
                mask.setVisibility(View.GONE);

                if (item.infoType == 0) {
                    if (highlightKey != null
                            && ((highlightKey.equals("bjxc") && item.index == 1)
                                    || (highlightKey.equals("dtbz") && item.index == 0) || (highlightKey
                                    .equals(item.titleName)))) {
                        mask.setVisibility(View.VISIBLE);
                    }
                } else if (item.infoType == 2 || item.infoType == 1) {
                    String key = "";
                    if (item.infoType == 1)
                        key = item.componentName.getPackageName();
                    else
                        key = item.resName;
                    // The default wallpaper entry gets its bitmap set again here, while other
                    // images keep what they already show.
                    if (key.equals("mrbz"))
                        ((AQuery) imageQuery.id(img)).image(Setting.readBitMap(context, "fos_default_wallpaper"));

                    if (highlightKey != null && (highlightKey.equals(key))) {
                        mask.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Loads an app or skin bitmap from a "package/class" key instead of a real URL; memory and
     * file caches are off, and datastoreGet hands the lookup to loadBitmap so the bitmap is built
     * locally.
     */
    private class ImageCallback extends BitmapAjaxCallback {

        @Override
        protected Bitmap datastoreGet(String url) {
            return loadBitmap(url);
        }

        public ImageCallback(String packName, String className) {
            super();
            type(Bitmap.class).memCache(false).fileCache(false)
                    .url(packName + "/" + className);
        }

        /**
         * The key must split into exactly two parts, otherwise null is returned: "pkg/cls" becomes
         * ["pkg", "cls"]. The packages "jdfg" and "clfg" read a skin bitmap named by the second
         * part, and any other package reads the app icon, both at iconWidth.
         */
        protected Bitmap loadBitmap(String url) {
            Bitmap result = null;
            if (url != null) {

                String[] names = url.split("/");
                if (names != null && names.length == 2) {
                    if (names[0].equals("jdfg") || names[0].equals("clfg")) {
                        result = Setting.getSkinBitmap(OverviewPagedView.this.context, names[1],
                                OverviewPagedView.this.iconWidth);
                    } else {
                        result = Setting.getAppIcon(names[0], names[1], OverviewPagedView.this.iconWidth);
                    }
                }
            }
            return result;
        }
    }

    public void updateLayerTypes() {
        // Update the desired layer type for visible pages
        int childCount = getChildCount();
        getVisiblePages(visiblePageRange);
        int leftScreen = visiblePageRange[0];
        int rightScreen = visiblePageRange[1];
        int screenToPreload = -1;
        // When a single page is visible, the range grows by one page so a neighbour is prepared,
        // the right one if it exists and otherwise the left. With 3 pages and only page 2 visible,
        // page 1 is preloaded and the range becomes 1 to 2. With several pages visible, the
        // preload page is the one after the leftmost.
        if (leftScreen == rightScreen) {
            // make sure the preload the correct screen if we are going to the
            // left/right
            if (rightScreen < childCount - 1) {
                screenToPreload = rightScreen + 1;
                rightScreen = screenToPreload;
            } else if (leftScreen > 0) {
                screenToPreload = leftScreen - 1;
                leftScreen = screenToPreload;
            }
        } else {
            screenToPreload = leftScreen + 1;
        }
        // Layers are dropped in this first pass and created in the second, so pages losing a
        // hardware layer release it before others gain one.
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            if (leftScreen <= i && i <= rightScreen) {
                if (i != screenToPreload && !shouldDrawChild(layout)) {
                    layout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } else {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        // Pages in range get a hardware layer if they are the preload page or are being drawn;
        // setLayerType is skipped when the layer is already hardware.
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            if (leftScreen <= i && i <= rightScreen
                    && (i == screenToPreload || shouldDrawChild(layout))) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    @Override
    public void syncPages() {
        // Animations stay off while all pages are torn down and pageCount empty pages are added,
        // and are turned back on afterwards.
        disablePagedViewAnimations();
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < pageCount; i++) {

            CellLayout page = new CellLayout(context);

            setupPage(page);

            addView(page, new PagedView.PageLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        enablePagedViewAnimations();
    }

    /**
     * Sets the grid and measures the page at most cellWidth by cellHeight, the values that
     * layoutPages takes from the pager's padded size.
     */
    private void setupPage(CellLayout page) {
        page.setGridSize(cellCountX, cellCountY);

        int maxSurfaceWidth = cellWidth;
        int maxSurfaceHeight = cellHeight;
        int widthSpec = MeasureSpec.makeMeasureSpec(maxSurfaceWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(maxSurfaceHeight, MeasureSpec.AT_MOST);

        page.setMinimumWidth(cellWidth);
        try {
            page.measure(widthSpec, heightSpec);

        } catch (Exception e) {

        }

    }

    /**
     * computePageCount runs first because syncPages builds exactly pageCount pages.
     */
    public void reload() {
        computePageCount();
        refreshPageData();

    }

    private void computePageCount() {
        int numCells = items.size();

        int itemsPerPage = cellCountX * cellCountY;

        // Float division rounded up: 9 items with 4 cells per page gives ceil(2.25) = 3, and an
        // empty list gives 0.
        pageCount = (int)Math.ceil((float)numCells / itemsPerPage);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean dataNotReady = !isDataReady();
        // Only the first measure with a non-empty list lays out pages; with no items the data
        // stays not ready and the next measure tries again. setMeasuredDimension comes before
        // layoutPages because layoutPages reads the measured width and height.
        if (dataNotReady && !items.isEmpty()) {
            setDataIsReady();
            int parentWidthSize = widthSpecSize;
            int parentHeightSize = heightSpecSize;
            setMeasuredDimension(parentWidthSize, parentHeightSize);
            layoutPages(parentWidthSize, parentHeightSize);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clamps rank into 0 to size - 1, then divides by cells per page: with 9 items on a 4 by 1
     * grid, rank 20 becomes 8, which is page 2. On an empty list the clamp gives -1, and -1 / 4 is
     * 0 in integer division.
     */
    int pageForIndex(int rank) {
        int numCells = cellCountX * cellCountY;
        if (rank < 0) {
            rank = 0;
        } else if (rank >= items.size()) {
            rank = items.size() - 1;
        }
        return rank / numCells;
    }

    protected void setGridSize(int x, int y) {
        cellCountX = x;
        cellCountY = y;
    }

    /**
     * Recomputes the page count, takes the cell size as the measured size minus padding, and
     * rebuilds page data from the page of the first item; only then is the page listener attached,
     * if one was set.
     */
    protected void layoutPages(int widthSize, int heightSize) {
        computePageCount();

        cellWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        cellHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        invalidatePageData(Math.max(0, pageForIndex(0)), false);
        if (pageListener != null) {
            setPageChangeListener(pageListener);
        }
    }

}
