/*
 * Builds and runs an app drawer panel: a grid of app icons, a search box, and a popup menu that
 * switches between a pinyin-grouped view and the grid sorted by install time. One app list, apps,
 * is shared by reference with the grid adapter and, once it exists, is passed to the pinyin
 * controller. The add, remove and update methods change or replace that list and push it to both
 * views. Search text goes to this class's filterData or to the pinyin controller's, depending on
 * isLetter, which onClick sets from whichever view is visible. A long press turns on a shared
 * static edit mode that shows uninstall buttons until the drawer is hidden.
 */
package com.tornetor.favorstyle;

import com.velneno.mobiletool.PinyinConverter;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.accessibility.AccessibilityEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miraria.mobiletool.Execute;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the click listener for the four popup menu entries and for PagedViewIcon views, and is
 * handed to each icon as its pressed callback; iconPressed and onLongClick here do nothing.
 */
public class VerticalPagedViewController implements OnClickListener, com.tornetor.favorstyle.PagedViewIcon.PressedCallback,OnLongClickListener{
    private VerticalPagedViewWithDraggableItems mVerticalPagedView;
    private VerticalGridAdapter adapter;

    private FrameLayout mContent;
    private View mRootView;

    /**
     * The constructor casts its Context to Launcher, so constructing with any other Context throws
     * ClassCastException.
     */
    Launcher mLauncher;

    /**
     * Static, so edit mode is shared by every instance and every adapter. It is turned on after
     * the long-press animation and off when the drawer closes (hideVerticalPagedView).
     */
    public static boolean isEditModel = false;

    private View mPinYinPagedView;
    private PinYinPagedViewController mPinYinPagedViewController;

    private View mRootContent;
    private View mBg;
    private View mMenu;
    private View mRootSearch;
    private View mSearchIcon;

    Resources mResources;
    private EditText mSearch;
    private TextView mTextNoApps;

    private boolean mIsDragging;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Shared by reference: the adapter is built on this same list and usually gets it back through
     * setData, so sorting or adding in place changes what the grid shows.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * The popup's currently highlighted check mark; set to image_2 when the popup is first built,
     * which matches the default type of 1.
     */
    private View lastCheckView = null;

    /**
     * Current ordering mode: 0 is the pinyin view, 1 is newest install first, 2 is oldest install
     * first. addApps reapplies this mode after merging new apps.
     */
    private int type = 1;

    private PopupWindow popupWindow;

    /**
     * True while the pinyin view is the visible one. Only onClick recomputes it, and the search
     * watcher reads it to choose which view to filter.
     */
    private boolean isLetter;
    private PinyinConverter characterParser;

    /**
     * Keeps the caller's list itself rather than a copy, then inflates and wires every view, so
     * the views exist as soon as the constructor returns.
     */
    VerticalPagedViewController(Context context, ArrayList<AppInfo> apps) {
        mLauncher = (Launcher) context;
        this.apps = apps;
        init();
    }

    public void init() {
        mRootView = View.inflate(mLauncher, R.layout.fos_vertical_apps_customize_pane, null);

        // Returning true consumes every touch on the root, so touches on empty areas of the drawer
        // do not reach views behind it.
        mRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mContent = (FrameLayout) mRootView.findViewById(R.id.content);
        mRootContent = mRootView.findViewById(R.id.root_content);
        mBg = mRootView.findViewById(R.id.apps_bgs);

        characterParser = PinyinConverter.getInstance();

        initVerticalPagedView();
        initSearch();
    }

    private void initSearch() {
        mMenu = mRootView.findViewById(R.id.more_menu);

        mRootSearch = mRootView.findViewById(R.id.search_app);
        mSearchIcon = mRootView.findViewById(R.id.search_icon);
        mSearch = (EditText) mRootView.findViewById(R.id.edit_apps_search);
        mTextNoApps = (TextView) mRootView.findViewById(R.id.title_layout_no_apps);

        mSearchIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In pinyin mode, the pinyin controller's title is hidden and filtering is handed
                // to it; otherwise the grid is filtered here.
                if(isLetter){
                    mPinYinPagedViewController.setVisibilityTitle(View.GONE);
                    mPinYinPagedViewController.filterData(s.toString());
                }else{
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initPopRightMenu();
            }
        });
    }

    public void setTextNoAppsVisibility(int visibility) {
        mTextNoApps.setVisibility(visibility);
    }

    /**
     * Removes spaces and then any remaining whitespace, so " ab c" becomes "abc". An empty result
     * shows the whole list. Otherwise an app is kept if its trimmed title contains the query as
     * typed, or if the pinyin form of the title contains the pinyin form of the query. Matching
     * uses indexOf, so it is case-sensitive. Matches go into a new list, and apps is left
     * unchanged.
     */
    public void filterData(String filterStr) {
        if (filterStr != null) {
            filterStr = filterStr.replace(" ", "");
            filterStr = filterStr.replaceAll("\\s*", "");
        }
        List<AppInfo> filterDateList = new ArrayList<AppInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query hands the adapter the shared apps list itself, not a copy.
            filterDateList = apps;
        } else {
            for (int i = 0; i < apps.size(); i++) {
                AppInfo info = apps.get(i);
                String name = info.title.toString().trim();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.convert(name).indexOf(characterParser.convert(filterStr)) != -1
                        ) {
                    filterDateList.add(info);
                }
            }
        }
        // The "no apps" label shows whenever the result is empty, which includes an empty or fully
        // filtered apps list.
        if(filterDateList.size() == 0){
            setTextNoAppsVisibility(View.VISIBLE);
        }else{
            setTextNoAppsVisibility(View.GONE);
        }
        adapter.setData(filterDateList);

    }

    /**
     * The popup is inflated once and reused. Its four entries route to this.onClick. A background
     * drawable is set together with focusable and outside-touchable so that taps outside the popup
     * dismiss it.
     */
    void initPopRightMenu() {
        if (popupWindow == null) {
            View view = View.inflate(mLauncher, R.layout.fos_apps_menu, null);
            View text1 = view.findViewById(R.id.text_1);
            View text2 = view.findViewById(R.id.text_2);
            View text3 = view.findViewById(R.id.text_3);
            View text4 = view.findViewById(R.id.text_4);

            lastCheckView = view.findViewById(R.id.image_2);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);

            popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        try {
            // Anchored below the menu button and shifted 10 px right. Any exception is swallowed,
            // leaving the popup unshown.
            popupWindow.showAsDropDown(mMenu, 10, 0);
        } catch (Exception e) {

        }
    }

    private void initVerticalPagedView() {
        mVerticalPagedView = (VerticalPagedViewWithDraggableItems) mRootView
                .findViewById(R.id.apps_customize_grid_content);
        adapter = new VerticalGridAdapter(mLauncher, apps);
        mVerticalPagedView.setAdapter(adapter);
    }

    /**
     * Replaces the list reference, so later addApps and removeApps calls mutate the list the
     * caller passed in here.
     */
    public void updateApps(ArrayList<AppInfo> list) {
        apps = list;
        if (adapter != null)
            adapter.setData(list);
        if (mPinYinPagedViewController != null)
            mPinYinPagedViewController.updateApps(list);
    }

    /**
     * Does nothing if apps is null. Duplicates are skipped using contains, which relies on AppInfo
     * equality. The current mode is then reapplied through a click method called with a null view:
     * this re-sorts for types 1 and 2, creates and shows the pinyin view for type 0, clears the
     * search text, and changes no menu check mark.
     */
    public void addApps(ArrayList<AppInfo> list) {
        if (apps == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!apps.contains(list.get(i))) {
                apps.add(list.get(i));
            }
        }
        if (adapter != null)
            adapter.setData(apps);

        if (type == 0) {
            clickPinyin(null);
        } else if (type == 1) {
            clickBefore(null);
        } else {
            clickAfter(null);
        }

        if (mPinYinPagedViewController != null)
            mPinYinPagedViewController.updateApps(apps);
    }

    /**
     * Removal keeps the existing order, so no re-sort is needed. Each remove call drops only the
     * first element equal to the given app.
     */
    public void removeApps(ArrayList<AppInfo> list) {
        if (apps == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (apps.contains(list.get(i))) {
                apps.remove(list.get(i));
            }
        }
        if (adapter != null)
            adapter.setData(apps);

        if (mPinYinPagedViewController != null)
            mPinYinPagedViewController.updateApps(apps);
    }

    /**
     * Orders apps ascending by the firstInstallTime field stored on AppInfo, with no
     * PackageManager lookup. Comparing with == and > avoids the overflow that subtracting two
     * longs could cause.
     */
    public static final Comparator getInstallTimeComparator() {
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return (a.firstInstallTime == b.firstInstallTime ? 0
                        : (a.firstInstallTime > b.firstInstallTime ? 1 : -1));
            }
        };
    }

    /**
     * With no apps, this returns before handling anything, so menu entries do nothing and the
     * popup is not dismissed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (apps == null || apps.size() == 0)
            return;

        if (id == R.id.text_1) {
            clickPinyin(v);
        } else if (id == R.id.text_2) {
            clickBefore(v);
        } else if (id == R.id.text_3) {
            clickAfter(v);
        } else if (id == R.id.text_4) {
            enterHideAppsView();
        } else if (v instanceof PagedViewIcon) {
            // The AppInfo is read from the icon's tag.
            AppInfo appInfo = (AppInfo) v.getTag();
            startAppActivity(v, appInfo);
        }

        // Recomputed after the chosen action runs, so the search box targets whichever view that
        // action left visible.
        if(mVerticalPagedView.getVisibility() == View.VISIBLE){
            isLetter = false;
        }else{
            isLetter = true;
        }

        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Oldest install first. This sorts the shared list in place and queries PackageManager twice
     * for every comparison. Clearing the search text fires the text watcher. With a null v, as
     * from addApps, the old check mark is cleared and no new one is set.
     */
    private void clickAfter(View v) {
        type = 2;
        if (mPinYinPagedView != null)
            mPinYinPagedView.setVisibility(View.INVISIBLE);
        if (mVerticalPagedView != null)
            mVerticalPagedView.setVisibility(View.VISIBLE);
        Collections.sort(apps,new InstallTimeComparator(mLauncher.getPackageManager(), apps, false));
        adapter.setData(apps);
        mSearch.setText("");
        setTextNoAppsVisibility(View.GONE);
        if (lastCheckView != null)
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_normal);
        if (v != null) {
            // findViewById searches v and its descendants, so image_3 must sit inside the clicked
            // text_3 entry.
            lastCheckView = v.findViewById(R.id.image_3);
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_checked);
        }
    }

    /**
     * Newest install first. This mirrors clickAfter, except that it passes true to the comparator
     * and checks image_2.
     */
    private void clickBefore(View v) {
        type = 1;
        if (mPinYinPagedView != null)
            mPinYinPagedView.setVisibility(View.INVISIBLE);
        if (mVerticalPagedView != null)
            mVerticalPagedView.setVisibility(View.VISIBLE);
        Collections.sort(apps,new InstallTimeComparator(mLauncher.getPackageManager(), apps, true));
        adapter.setData(apps);
        mSearch.setText("");
        setTextNoAppsVisibility(View.GONE);
        if (lastCheckView != null)
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_normal);
        if (v != null) {
            lastCheckView = v.findViewById(R.id.image_2);
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_checked);
        }
    }

    /**
     * Creates the pinyin controller and adds its view to the content frame only the first time.
     * The grid is made INVISIBLE rather than GONE, so it keeps its layout. This mode does not sort
     * apps.
     */
    private void clickPinyin(View v) {
        type = 0;
        if (mPinYinPagedViewController == null) {
            mPinYinPagedViewController = new PinYinPagedViewController(mLauncher, this);
            mPinYinPagedView = mPinYinPagedViewController.getView();
            mContent.addView(mPinYinPagedView);
        }
        mPinYinPagedView.setVisibility(View.VISIBLE);
        if (mVerticalPagedView != null)
            mVerticalPagedView.setVisibility(View.INVISIBLE);
        mSearch.setText("");
        setTextNoAppsVisibility(View.GONE);
        if (lastCheckView != null)
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_normal);
        if (v != null) {
            lastCheckView = v.findViewById(R.id.image_1);
            lastCheckView.setBackgroundResource(R.drawable.bg_apps_menu_select_checked);
        }

    }

    /**
     * Only VISIBLE counts as shown, so the INVISIBLE state left by enterHideAppsView reports
     * false.
     */
    public boolean isShowVerticalPagedView() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    public View getView() {
        return mRootView;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    public VerticalPagedViewWithDraggableItems getVerticalPagedView() {
        return mVerticalPagedView;
    }

    /**
     * The content starts transparent at 0.2 scale and grows from a pivot at the screen's
     * horizontal centre, one third of the hotseat height above the bottom. For example, a
     * 1080x1920 screen with a 300 px hotseat gives a pivot of (540, 1820), using integer division.
     */
    public void showVerticalPagedView() {
        mRootContent.setAlpha(0f);
        mBg.setAlpha(0f);
        mRootContent.setScaleX(0.2f);
        mRootContent.setScaleY(0.2f);
        mRootContent.setPivotX(Setting.screenWidth/2);
        mRootContent.setPivotY(Setting.screenHeight-mLauncher.getHotseat().getHeight()/3);

        // If the list is empty, it is fetched from the launcher. This replaces the reference for
        // this class and the adapter but not for the pinyin controller.
        if (apps == null || apps.size() == 0) {
            apps = mLauncher.getAllApps();
            if (apps != null && apps.size() != 0)
                adapter.setData(apps);
        }

        mRootView.setVisibility(View.VISIBLE);
        // A hardware layer is used only for the 200 ms animation and is removed in onAnimationEnd.
        // setListener on the view's animator replaces any listener left by an earlier show or
        // hide.
        mRootContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mBg.animate().alpha(1f).setDuration(200);
        mRootContent.animate().alpha(1f)
        .scaleX(1f).scaleY(1f)
        .setDuration(200).setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRootContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Hides the drawer at once, with no animation, and hands over to the launcher's hidden-apps
     * screen. Edit mode is not reset here.
     */
    private void enterHideAppsView() {
        mRootView.setVisibility(View.INVISIBLE);
        mLauncher.hideBlurBackgroundImageQuick();
        mLauncher.showHideApp();
    }

    public void hideVerticalPagedView() {
        // Closing the drawer (Back included) ends edit mode in both views.
        isEditModel = false;
        PinYinPagedViewController.editMode = false;
        // Rebinding both views after clearing the flags makes the delete buttons disappear.
        notifyChange();
        mRootContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mLauncher.hideBlurBackgroundImage();
        mBg.animate().alpha(0f).setDuration(200);
        // Tells accessibility services that the window's state changed.
        mLauncher.getDragLayer().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // The root only becomes GONE in onAnimationEnd. If the animation is cancelled, the root
        // stays visible and the hardware layer stays on.
        mRootContent.animate().alpha(0f)
        .scaleX(0.05f).scaleY(0.05f)
        .setDuration(200).setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRootView.setVisibility(View.GONE);
                mRootContent.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Replaces the reference only. Neither view shows the new list until a later setData.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
    }

    public void startAppActivity(View view, AppInfo appinfo) {
        mLauncher.startActivitySafely(view, appinfo.intent, appinfo);
        mLauncher.getStats().recordLaunch(appinfo.intent);
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * A list adapter over whatever list it was last given. It inflates rows with the outer
     * mLauncher, and item ids are plain positions.
     */
    @SuppressWarnings("rawtypes")
    public class VerticalGridAdapter extends BaseAdapter {
        private List<AppInfo> mAppInfos;

        public VerticalGridAdapter(Context context, List<AppInfo> mAppInfos) {
            this.mAppInfos = mAppInfos;
        }

        public void setData(List<AppInfo> list) {
            mAppInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAppInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mAppInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view holder is stored under the key R.id.item_name because the plain tag is set
            // to the row's AppInfo further down, where the click listener reads it.
            final AppInfo info = mAppInfos.get(position);
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mLauncher, R.layout.vertical_grid_item, null);
                viewHolder.text_face = (PagedViewIcon) convertView.findViewById(R.id.item_name);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(R.id.item_name, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.item_name);
            }

            // INVISIBLE keeps the button's space in the row. In edit mode, a fresh click listener
            // is set on each bind, so the button uninstalls the package of the app currently bound
            // to the recycled row.
            if (!isEditModel) {
                viewHolder.delete.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        Execute.UnInstallApp(mLauncher, info.componentName.getPackageName());
                        }
                        });
            }

            final ViewHolder holder = viewHolder;
            // Each long press runs the pulse animation that ends by turning on edit mode.
            // Returning false leaves the event unconsumed.
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    animOnLongClick(holder.text_face, VerticalGridAdapter.this);
                    return false;
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps launch the app only outside edit mode.
                    if (!isEditModel) {
                        AppInfo appInfo = (AppInfo) v.getTag();
                        startAppActivity(v, appInfo);
                    }
                }
            });
            convertView.setTag(info);
            viewHolder.text_face.applyFromApplicationInfo(info, true, VerticalPagedViewController.this);
            return convertView;
        }

        /**
         * Sets the icon from the app's bitmap, with padding equal to half the gap between folder
         * icon size and icon size: 64 and 48 give 8 px. If the app state or dynamic grid is
         * missing, nothing is applied.
         */
        public void applyFromShortcutInfo(AppInfo info, PagedViewIcon view) {
            Bitmap b = info.iconBitmap;

            LauncherAppState app = LauncherAppState.getInstance();
            if (app == null) {
                return;
            }
            if (app.getDynamicGrid() == null) {
                return;
            }
            DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
            view.setCompoundDrawables(null, Utilities.createIconDrawable(b), null, null);
            view.setCompoundDrawablePadding((int) ((grid.folderIconSizePx - grid.iconSizePx) / 2f));
            view.setText(info.title);
        }

        class ViewHolder {
            public PagedViewIcon text_face;
            public ImageView delete;
        }
    }
    
    /**
     * Looks up each package's first install time from PackageManager on every comparison. For
     * example, with a installed at 100 and b at 200, isBefore false returns -1 (a first) and true
     * returns 1 (b first).
     */
    public class InstallTimeComparator implements Comparator<AppInfo> {
        List mapps;
        private PackageManager mPackageManager;
        boolean isBefore;

        InstallTimeComparator(PackageManager pm, List apps,boolean isbf) {
            this.mPackageManager = pm;
            this.mapps = apps;
            this.isBefore = isbf;
        }

        @Override
        public int compare(AppInfo a, AppInfo b) {
            long firstInstallTimea = 0;
            long firstInstallTimeb = 0;
            String packagea = a.componentName.getPackageName();
            String packageb = b.componentName.getPackageName();

            try {
                firstInstallTimea = mPackageManager.getPackageInfo(packagea, 0).firstInstallTime;
                firstInstallTimeb = mPackageManager.getPackageInfo(packageb, 0).firstInstallTime;

            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            if(!isBefore) // the oldest one first
            {
                int ret;
                if (firstInstallTimea != firstInstallTimeb) {
                    ret = (firstInstallTimea > firstInstallTimeb ? 1 : -1);
                } else {
                    ret = 0;
                }
                return ret;

            }
            else // the newest one first
            {
                int ret;
                if (firstInstallTimea != firstInstallTimeb) {
                    ret = (firstInstallTimea > firstInstallTimeb ? -1 : 1);
                } else {
                    ret = 0;
                }

                return ret;
            }

        }
    }
    /**
     * Rebinds both views; used after the edit-mode flags change so the delete buttons follow them.
     */
    public void notifyChange() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if(mPinYinPagedViewController != null)
            mPinYinPagedViewController.notifyChange();
    }

    /**
     * Runs two 80 ms stages: up to 1.2x scale at half alpha, then back to normal. Only when the
     * second stage ends is the static edit flag set and the given adapter refreshed. Cancelling
     * either stage leaves edit mode off, and only the adapter passed in is refreshed.
     */
    public void animOnLongClick(final View view,final BaseAdapter baseAdapter) {
        view.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.5f).setDuration(80).setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(80).setListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isEditModel = true;
                        baseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }
}
