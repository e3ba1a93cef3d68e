/*
 * Fills a paged drawer with either app icons or widget entries, chosen by content type.
 * setContentType, setApps, setWidgets and the first measure with a real size ask the base class to
 * rebuild the pages. syncPages makes empty CellLayout pages and syncPageItems fills one page.
 * Widget pages show their labels at once and start an AppsCustomizeAsyncTask that draws previews
 * on a pool thread. The task's finishing callback hands the bitmaps to onPageLoaded only if the
 * task was not cancelled and its page is still registered in widgetPages.
 */
package com.tornetor.favorstyle;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app drawer's pages: either the apps, cellCountX by cellCountY a page, or the widgets, two
 * by two a page with their previews made in the background.
 */
public class AppsCustomizePagedView extends PagedView implements PageLoadCallback {

    public enum ContentType {
        Applications, Widgets
    }

    /**
     * Widgets use a fixed 2 by 2 grid, four per page, whatever the app grid size.
     */
    static final int WIDGET_COUNT_X = 2;
    static final int WIDGET_COUNT_Y = 2;

    /**
     * Applications are shown until setContentType says otherwise.
     */
    private ContentType contentType = ContentType.Applications;
    /**
     * Private copies of the caller's lists, replaced as a whole by setApps and setWidgets.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private final ArrayList<AppWidgetProviderInfo> widgets = new ArrayList<AppWidgetProviderInfo>();
    private View.OnClickListener itemClickListener;
    /**
     * Preview tasks still running, so a rebuild or hiding the drawer can cancel them all together.
     */
    private final ArrayList<AppsCustomizeAsyncTask> runningTasks = new ArrayList<AppsCustomizeAsyncTask>();
    /**
     * Maps a page index to its live PageData. A task's completion callback finds nothing here once
     * the page has been rebuilt, and drops its results.
     */
    private final HashMap<Integer, PageData> widgetPages = new HashMap<Integer, PageData>();

    // Per-thread scratch objects for drawing the widget previews.
    private final BitmapCache cachedScratchBitmap = new BitmapCache();
    private final CanvasCache cachedCanvas = new CanvasCache();
    private final PaintCache cachedPaint = new PaintCache();
    private final BitmapFactoryOptionsCache cachedOptions = new BitmapFactoryOptionsCache();

    public AppsCustomizePagedView(Context context) {
        this(context, null);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applications get 4 by 5 cells, twenty icons per page.
        cellCountX = 4;
        cellCountY = 5;
    }

    public void setContentType(ContentType type) {
        // Setting the current type again does nothing; a new type rebuilds the pages from page 0.
        if (contentType != type) {
            contentType = type;
            invalidatePageData(0, true);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The copy is always kept current, but pages are rebuilt only when apps are the type on show.
     * Otherwise the list is used at the next switch.
     */
    public void setApps(ArrayList<AppInfo> list) {
        apps.clear();
        apps.addAll(list);
        if (contentType == ContentType.Applications) {
            refreshPageData();
        }
    }

    public void setWidgets(List<AppWidgetProviderInfo> list) {
        widgets.clear();
        widgets.addAll(list);
        if (contentType == ContentType.Widgets) {
            refreshPageData();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages are first built once the view knows its size.
        if (!isDataReady() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Marking the data ready makes this first build happen only once; later measures skip
            // it.
            setDataIsReady();
            invalidatePageData(0, false);
        }
    }

    private int itemsPerPage() {
        return contentType == ContentType.Applications
                ? cellCountX * cellCountY : WIDGET_COUNT_X * WIDGET_COUNT_Y;
    }

    private int itemCount() {
        return contentType == ContentType.Applications ? apps.size() : widgets.size();
    }

    @Override
    public void syncPages() {
        // Tasks are cancelled and the page map is cleared before the old pages go. Late callbacks
        // then drop their previews instead of touching removed views.
        cancelAllTasks();
        widgetPages.clear();
        removeAllViews();
        // Ceiling division with at least one page. For example, 41 apps at 20 per page gives (41 +
        // 19) / 20 = 3 pages, and an empty list still gets one empty page.
        int pages = Math.max(1, (itemCount() + itemsPerPage() - 1) / itemsPerPage());
        for (int i = 0; i < pages; i++) {
            CellLayout page = new CellLayout(getContext());
            if (contentType == ContentType.Applications) {
                page.setGridSize(cellCountX, cellCountY);
            } else {
                page.setGridSize(WIDGET_COUNT_X, WIDGET_COUNT_Y);
            }
            addView(page, new PageLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        CellLayout layout = (CellLayout) getPageAt(page);
        // The page is emptied first, so syncing it twice does not add icons twice.
        layout.removeAllViewsInLayout();
        int start = page * itemsPerPage();
        // The last page may be partly filled. For page 2 at 20 per page with 41 apps, start is 40
        // and end is min(60, 41) = 41, so one icon.
        int end = Math.min(start + itemsPerPage(), itemCount());
        int countX = layout.getCountX();
        if (contentType == ContentType.Applications) {
            for (int i = start; i < end; i++) {
                PagedViewIcon icon = new PagedViewIcon(getContext());
                icon.applyFromApplicationInfo(apps.get(i), true, null);
                icon.setOnClickListener(itemClickListener);
                int index = i - start;
                // The cell comes from the index within the page. With countX 4, index 5 goes to
                // column 1, row 1.
                layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(index % countX, index / countX, 1, 1), true);
            }
            layout.requestLayout();
            return;
        }
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = start; i < end; i++) {
            AppWidgetProviderInfo info = widgets.get(i);
            items.add(info);
            PagedViewIcon view = new PagedViewIcon(getContext());
            view.setText(info.label);
            // Widget views carry a pending-add tag holding the provider component, which the click
            // listener receives with the view.
            PendingAddItemInfo pending = new PendingAddItemInfo();
            pending.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
            pending.componentName = info.provider;
            view.setTag(pending);
            view.setOnClickListener(itemClickListener);
            int index = i - start;
            layout.addViewToCellLayout(view, -1, i, new CellLayout.LayoutParams(index % countX, index / countX, 1, 1), true);
        }
        layout.requestLayout();
        PageData pageData = new PageData(page, layout, items);
        // The page is registered before its task starts, so the completion callback can find it.
        widgetPages.put(page, pageData);
        int maxWidth = Math.max(1, getMeasuredWidth() / WIDGET_COUNT_X);
        // Previews may be at most half the view's width and a quarter of its height. A 1080 by
        // 1600 view gives 540 by 400; the floor of 1 avoids zero-sized bitmaps before measuring.
        int maxHeight = Math.max(1, getMeasuredHeight() / (2 * WIDGET_COUNT_Y));
        AsyncTaskPageData data = new AsyncTaskPageData(page, items, maxWidth, maxHeight,
                new AsyncTaskCallback() {
                    @Override
                    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
                        task.syncThreadPriority();
                        loadWidgetPreviewsInBackground(task, data);
                    }
                },
                new AsyncTaskCallback() {
                    @Override
                    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
                        // The finishing callback always drops its task from the running list, even
                        // when its results are thrown away.
                        runningTasks.remove(task);
                        PageData target = widgetPages.get(data.page);
                        // A cancelled task, or one whose page was rebuilt, passes its bitmaps to
                        // cleanup instead of showing them.
                        if (task.isCancelled() || target == null) {
                            data.cleanup(true);
                            return;
                        }
                        onPageLoaded(target, data);
                    }
                });
        AppsCustomizeAsyncTask task = new AppsCustomizeAsyncTask(page, AsyncTaskPageData.Type.LoadWidgetPreviewData);
        // Pages needed right away load at default priority; the others load at background
        // priority.
        task.setThreadPriority(immediate ? android.os.Process.THREAD_PRIORITY_DEFAULT
                : android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runningTasks.add(task);
        // The thread pool lets several pages load their previews in parallel.
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    private void cancelAllTasks() {
        for (AppsCustomizeAsyncTask task : runningTasks) {
            // cancel(false) does not interrupt a running task. The preview loop checks isCancelled
            // between widgets instead.
            task.cancel(false);
        }
        runningTasks.clear();
    }

    /** The drawer has been hidden: previews still loading for it are no longer wanted. */
    void onAppsHidden() {
        cancelAllTasks();
    }

    /** Shows the current page's scroll position again (after the drawer was hidden or reshown). */
    void refreshState() {
        scrollTo(getScrollForPage(getCurrentPage()), getScrollY());
        invalidate();
    }

    /** Makes one preview per widget of the page, fitted into the page data's maximum size. */
    private void loadWidgetPreviewsInBackground(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
        for (Object item : data.items) {
            // Stops between widgets; previews already made stay in the list and are handled by the
            // finishing callback.
            if (task.isCancelled()) {
                break;
            }
            // Entries may be null, but one is added per widget, so image i still belongs to view
            // i.
            data.generatedImages.add(getWidgetPreview((AppWidgetProviderInfo) item, data.maxImageWidth, data.maxImageHeight));
        }
    }

    private Bitmap getWidgetPreview(AppWidgetProviderInfo info, int maxWidth, int maxHeight) {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        String packageName = info.provider.getPackageName();
        Bitmap source = null;
        try {
            Resources res = pm.getResourcesForApplication(packageName);
            // The provider's preview image is tried first, with its icon as the fallback.
            if (info.previewImage != 0) {
                BitmapFactory.Options options = cachedOptions.get();
                // The options object is reused per thread, so the flag is set again on every call.
                options.inMutable = false;
                source = BitmapFactory.decodeResource(res, info.previewImage, options);
            }
            if (source == null && info.icon != 0) {
                Drawable icon = pm.getDrawable(packageName, info.icon, null);
                if (icon != null) {
                    // The icon is drawn as a square whose side is the smaller of the two limits.
                    source = drawIntoScratch(icon, Math.min(maxWidth, maxHeight));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that has gone away gives no preview.
            source = null;
        }
        if (source == null) {
            return null;
        }
        // Scales down only, never up, and keeps the aspect ratio. An 800 by 600 source with limits
        // 540 by 400 gives min(0.675, 0.667), which makes 533 by 400.
        float scale = Math.min(1f, Math.min(maxWidth / (float) source.getWidth(), maxHeight / (float) source.getHeight()));
        int w = Math.max(1, (int) (source.getWidth() * scale));
        int h = Math.max(1, (int) (source.getHeight() * scale));
        // A new bitmap is made on every call, because the page keeps the preview after it is
        // returned.
        Bitmap preview = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = cachedCanvas.get();
        canvas.setBitmap(preview);
        Paint paint = cachedPaint.get();
        // The filtering paint is made lazily, once per thread.
        if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            cachedPaint.set(paint);
        }
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, w, h), paint);
        // The shared canvas is detached so it holds no reference to the finished preview.
        canvas.setBitmap(null);
        return preview;
    }

    /** Draws icon at size into this thread's scratch bitmap, made anew only when the size changes. */
    private Bitmap drawIntoScratch(Drawable icon, int size) {
        Bitmap scratch = cachedScratchBitmap.get();
        // Reusing the scratch bitmap is possible because getWidgetPreview copies it into a new
        // preview before the next icon is drawn.
        if (scratch == null || scratch.getWidth() != size || scratch.getHeight() != size) {
            scratch = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            cachedScratchBitmap.set(scratch);
        }
        Canvas canvas = cachedCanvas.get();
        canvas.setBitmap(scratch);
        // The scratch bitmap is cleared, since it still holds the previous icon.
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        canvas.setBitmap(null);
        return scratch;
    }

    @Override
    public void onPageLoaded(PageData page, AsyncTaskPageData loadedPageData) {
        // Children and images were added in the same widget order, so the index pairs them; the
        // loop stops at the shorter of the two.
        for (int i = 0; i < page.layout.getChildCount() && i < loadedPageData.generatedImages.size(); i++) {
            Bitmap preview = loadedPageData.generatedImages.get(i);
            // Widgets without a preview keep their text-only view.
            if (preview == null) {
                continue;
            }
            PagedViewIcon view = (PagedViewIcon) page.layout.getChildAt(i);
            Drawable d = new BitmapDrawable(getResources(), preview);
            // setCompoundDrawables uses the drawable's bounds as given, so they have to be set
            // first.
            d.setBounds(0, 0, preview.getWidth(), preview.getHeight());
            // The preview is placed above the label.
            view.setCompoundDrawables(null, d, null, null);
        }
    }
}
