/*
 * Fragment for designing a theme. It loads the DIY web page into a BrowserView, drives the page
 * through five bottom buttons and a popup of options, and uploads a wallpaper the user picks. The
 * page calls back through JsBridge, registered as local_obj: showSource sets menuEnabled and asks
 * uiHandler to mark a button, and goReview hands picture addresses to downloadHandler. Picking an
 * image takes two activity results: the camera or gallery result goes to a crop activity, and the
 * crop result is uploaded. onCreate must run before onCreateView, because initPopup inflates from
 * decorCenter2, and initWebView binds buttons that onCreateView finds first.
 */
package com.ixrinix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.BrowserView;
import com.miraria.control.EventPool;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.LauncherUtils;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.data.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * onContextAttached and onContextDetached are the hooks the tab click listeners call; here they
 * close the DIY page and open the upload dialog.
 */
public class StyleDiy extends BaseFragment {
    /**
     * Static, so it is shared by every instance and read from AppListManager.getWindowsMode in
     * onCreateView. When true, the color button and xp item show, the weather button hides, and
     * the page URL carries isAndroid=false.
     */
    static boolean useNewLayout;
    public static int REQUEST_CAMERA;
    public static int REQUEST_GALLERY;
    public static int REQUEST_CROP;
    View xpItemView;
    LinearLayout mainBottom1;
    ViewGroup content;
    BrowserView web;
    Dialog uploadDialog;
    boolean menuEnabled = false;
    RelativeLayout mainBottom;
    private View selectView;
    PopupWindow popupWindow;
    /**
     * Named from System.currentTimeMillis() plus .jpg, under rootPath/.qqimage/. It gets a fresh
     * name when cropping starts, so the crop writes to a different file than the one it reads.
     */
    private String imageName;
    /**
     * The file uploadFile posts. It starts as tempPath/upload_wallpaper.jpg from onCreate and is
     * replaced by the cropped image.
     */
    File imageFile;
    boolean pendingAction = false;
    boolean loading = false;
    /** Set once the DIY page has loaded (StyleDiyProgressListener); the style popup waits for it. */
    boolean loaded;
    /**
     * True from launching the camera or gallery until handleResult sees the first result; it tells
     * handleResult to crop rather than upload.
     */
    private boolean pendingCapture;
    DecorCenter decorCenter2;
    Resources resources2;
    /**
     * Receives the panel index from JsBridge.showSource, which runs off the UI thread.
     */
    Handler uiHandler = new StyleDiyMessageHandler(this);
    /**
     * Receives the address list from goReview as message 1.
     */
    Handler downloadHandler = new StyleDiyReviewHandler(this);
    /** Shown while a wallpaper uploads; WallpaperUploadCallback closes it. */
    ProgressDialog progressDialog;

    LinearLayout wallpaperButton;
    LinearLayout iconButton;
    LinearLayout weatherButton;
    LinearLayout colorButton;
    LinearLayout packageButton;
    public StyleDiy(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public StyleDiy() {
    }

    static {

        REQUEST_CAMERA = 4444;
        REQUEST_GALLERY = 55555;
        REQUEST_CROP = 55555;
    }

    /**
     * Shared by the camera and gallery entries of the upload dialog.
     */
    private View.OnClickListener uploadClickListener = new StyleDiyPickerClickListener(this);
    public void showUploadDialog() {// 弹出上传图片的方式对话框
        // Without a context nothing is shown; the dialog is built on first use, and later calls
        // show the same instance.
        if (context != null) {
            if (uploadDialog == null && context != null) {
                View view = View.inflate(context, R.layout.bs_centre_dialog_view, null);
                View cameraView = view.findViewById(R.id.flcomm_camera);
                View galleryView = view.findViewById(R.id.flcomm_photo);
                uploadDialog = new Dialog(context, R.style.UploadAlertDialog);
                galleryView.setOnClickListener(uploadClickListener);
                cameraView.setOnClickListener(uploadClickListener);

                uploadDialog.setContentView(view);
                uploadDialog.setCanceledOnTouchOutside(true);
                Window dialogWindow = uploadDialog.getWindow();
                // Wrap-content sizing keeps the dialog at the size of its own layout.
                dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            uploadDialog.show();
        }
    }

    /**
     * Drawable id reported by getMaxColumns. onMenuSelected sets it to 0 for index 5 and to
     * fos_dc_menu otherwise, then calls updateHeader.
     */
    int backgroundRes = R.drawable.bg_upload;

    @Override
    public int getMaxColumns() {
        return backgroundRes;
    }

    @Override
    public int getMinColumns() {
        return R.drawable.fos_dc_back;
    }

    /**
     * Makes sure the image folder exists and passes rootPath/.qqimage/imageName as EXTRA_OUTPUT,
     * so that resolveImagePath later finds the photo already on disk. The 4:3 and 1600×1200 extras
     * match the crop step.
     */
    public void launchCamera() {
        pendingCapture = true;
        if (!new File(Setting.rootPath + ".qqimage/").exists()) {
            new File(Setting.rootPath + ".qqimage/").mkdirs();
        }
        imageName = System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 1600);
        intent.putExtra("outputY", 1200);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Setting.rootPath + ".qqimage/", imageName)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    /**
     * Calls the page's ShowIframe with the index as a quoted string; for example, index 2 runs
     * javascript:ShowIframe('2'). It then closes the options popup, which initPopup must have
     * built, and ignores errors from dismiss.
     */
    void showIframe(int index) {
        web.webView.loadUrl("javascript:ShowIframe('" + index + "')");
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception ex) {}
        }
    }
    public void launchGallery() {
        // 打开图库
        pendingCapture = true;
        if (!new File(Setting.rootPath + ".qqimage/").exists()) {
            new File(Setting.rootPath + ".qqimage/").mkdirs();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        imageName = System.currentTimeMillis() + ".jpg";

        if (Build.VERSION.SDK_INT >= 16)
            intent.setType("image/*");
        else
            intent.setType("*/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }
    /**
     * Needs content and the five buttons from onCreateView. Adds a full-size BrowserView,
     * registers JsBridge as local_obj, wires the bottom buttons and loads the page through
     * refresh. The color button gets a listener only in the new layout, the only layout in which
     * it is visible.
     */
    void initWebView() {
        web = new BrowserView(context, new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0), "", true);
        web.webSettings.setBlockNetworkImage(false);
        content.addView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web.setFinishListener(new StyleDiyProgressListener(this, new EventPool()));
        web.webView.addJavascriptInterface(new JsBridge(), "local_obj");
        // 初始化页面
        aq.id(wallpaperButton).clicked(new StyleDiyOption1Listener(this));
        aq.id(iconButton).clicked(new StyleDiyOption2Listener(this));
        aq.id(weatherButton).clicked(new StyleDiyOption3Listener(this));
        if (useNewLayout)
            aq.id(colorButton).clicked(new StyleDiyOption4Listener(this));
        aq.id(packageButton).clicked(new StyleDiyOption5Listener(this));
        refresh();
        if (decorCenter2 != null) {
            decorCenter2.updateHeader();
        }
    }
    /**
     * Inflated with decorCenter2, so onCreate must have set it first. sel_1 and sel_6 are hidden
     * and the other five entries get option listeners. xpItemView is kept for
     * updateHeaderVisibility, and the popup is focusable and closes on an outside touch.
     */
    void initPopup() {
        selectView = LayoutInflater.from(decorCenter2).inflate(
                R.layout.fos_diy_select, null);
        AQuery aq = new AQuery(selectView);
        xpItemView = selectView.findViewById(R.id.xp_item);


        aq.id(R.id.sel_0).clicked(new StyleDiyOption6Listener(this));
        aq.id(R.id.sel_1).gone();

        aq.id(R.id.sel_2).clicked(new StyleDiyOption7Listener(this));
        aq.id(R.id.sel_3).clicked(new StyleDiyOption9Listener(this));
        aq.id(R.id.sel_4).clicked(new StyleDiyOption10Listener(this));
        aq.id(R.id.sel_5).clicked(new StyleDiyOption8Listener(this));
        aq.id(R.id.sel_6).gone();
        popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    void updateHeaderVisibility() {
        if (!useNewLayout)
            xpItemView.setVisibility(View.GONE);
        else
            xpItemView.setVisibility(View.VISIBLE);
    }
    /**
     * The header is refreshed with the new backgroundRes before selectMenu runs with reload, which
     * switches the page's iframe.
     */
    void onMenuSelected(View v, int index) {
        if (index == 5) {
            backgroundRes = 0;
        } else
            backgroundRes = R.drawable.fos_dc_menu;
        decorCenter2.updateHeader();
        selectMenu(v, index, true);
    }
    void refresh() {
        loadMainPage();
        updateHeaderVisibility();
    }

    @Override
    void onLoadData() {
        super.onLoadData();
        // 切换时，头部禁止
        if (decorCenter2 != null) {
            decorCenter2.setTabBarVisibility(View.GONE);
        }
    }

    void loadMainPage() {
        aq.id(R.id.diy).visible();
        // Example: language en, a logged-out user and the old layout give
        // /ThemeDIY/MobileIndex.aspx?lan=en&needlogin=true&isAndroid=true, which Setting.buildUrl
        // completes.
        web.postUrl(Setting.buildUrl(context,
                "/ThemeDIY/MobileIndex.aspx?lan=" + Setting.language + "&"
                        + (LoginActivity.isLoggedIn(context) ? "" : "needlogin=true&") + "isAndroid="
                        + !useNewLayout));
        // After the load only the wallpaper button is marked.
        resetButtons();
        setButtonSelected(wallpaperButton, true);
        updateHeaderVisibility();
        if (decorCenter2 != null) {
            decorCenter2.updateHeader();
        }
    }
    /**
     * Expects child 0 to be the icon and child 1 the TextView. A selected button gets white text
     * and the pressed icon, and an unselected one gets 0xff666666 gray and the plain icon. For an
     * id outside the five, only the text color and selected state change.
     */
    void setButtonSelected(LinearLayout button, boolean selected) {
        button.setSelected(selected);
        TextView tv = (TextView) button.getChildAt(1);
        View iconView = button.getChildAt(0);
        if (selected)
            tv.setTextColor(Color.WHITE);
        else
            tv.setTextColor(0xff666666);
        int id = button.getId();
        if (id == R.id.b_wallpaper) {
            if (selected)
                iconView.setBackgroundResource(R.drawable.fos_diy_wallpaper_pressed);
            else
                iconView.setBackgroundResource(R.drawable.fos_diy_wallpaper);
        } else if (id == R.id.b_icon) {
            if (selected)
                iconView.setBackgroundResource(R.drawable.fos_diy_icon_pressed);
            else
                iconView.setBackgroundResource(R.drawable.fos_diy_icon);
        } else if (id == R.id.b_weather) {
            if (selected)
                iconView.setBackgroundResource(R.drawable.fos_diy_weather_pressed);
            else
                (button.getChildAt(0)).setBackgroundResource(R.drawable.fos_diy_weather);

        } else if (id == R.id.b_color) {
            if (selected)
                iconView.setBackgroundResource(R.drawable.fos_diy_plug_pressed);
            else
                iconView.setBackgroundResource(R.drawable.fos_diy_plug);
        } else if (id == R.id.b_package) {
            if (selected)
                iconView.setBackgroundResource(R.drawable.fos_diy_package_pressed);
            else
                (button.getChildAt(0)).setBackgroundResource(R.drawable.fos_diy_package);
        }
    }
    /**
     * 选中菜单项，可选地先切换页面
     */
    void selectMenu(View v, int index, boolean reload) {
        // menuEnabled is the page's last startmenuFlag (JsBridge.showSource); while it is false,
        // calls do nothing. Index 5 highlights no button and asks the page to call showSource with
        // its own j, t and startmenuFlag variables. Other indexes need v to be a LinearLayout.
        if (menuEnabled) {
            // With reload, the page switches iframe first and the popup closes.
            if (reload)
                showIframe(index);
            resetButtons();
            if (index == 5) {
                web.webView
                        .loadUrl("javascript:window.local_obj.showSource(j,t,startmenuFlag);");
            } else {
                setButtonSelected((LinearLayout) v, true);
            }
        }
    }
    /**
     * Clears all five buttons, including the one hidden in the current layout.
     */
    void resetButtons() {
        setButtonSelected(wallpaperButton, false);
        setButtonSelected(iconButton, false);
        setButtonSelected(weatherButton, false);
        setButtonSelected(colorButton, false);
        setButtonSelected(packageButton, false);
    }
    /**
     * The dialog is cancelable. imageFile is sent under the key File from buildUploadParams, and
     * WallpaperUploadCallback receives the String reply.
     */
    private void uploadFile() {
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.comm_waitting), false, true);
        NetworkUtils.postRequest(context, ApiEndpoints.uploadWallpaperUrl2, buildUploadParams(),
                String.class, true, true, new WallpaperUploadCallback(this));
    }
    public Map<String, ?> buildUploadParams() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("File", imageFile);
        return params;
    }
    /**
     * Returns to tab 0 and shows the tab bar again after onLoadData hid it. Nothing happens while
     * decorCenter2 is null.
     */
    private void closeDiy() {
        if (decorCenter2 != null) {
            decorCenter2.selectTab(0);
            decorCenter2.setTabBarVisibility(View.VISIBLE);
            decorCenter2.updateHeader();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fos_diy_activity, null);
        content = (ViewGroup) view.findViewById(R.id.content);
        mainBottom1 = (LinearLayout) view.findViewById(R.id.main_bottom1);
        initQuery(view);
        mainBottom = (RelativeLayout) view.findViewById(R.id.main_bottom);
        // useNewLayout is read before button visibility and the popup are set up, and all buttons
        // are found before initWebView wires them and loadMainPage marks one.
        useNewLayout = AppListManager.getWindowsMode();
        wallpaperButton = (LinearLayout) view.findViewById(R.id.b_wallpaper);
        iconButton = (LinearLayout) view.findViewById(R.id.b_icon);
        weatherButton = (LinearLayout) view.findViewById(R.id.b_weather);
        colorButton = (LinearLayout) view.findViewById(R.id.b_color);
        packageButton = (LinearLayout) view.findViewById(R.id.b_package);
        updateWeatherColorVisibility();
        initPopup();
        initWebView();
        return view;
    }
    private void updateWeatherColorVisibility() {
        if (useNewLayout) {
            weatherButton.setVisibility(View.GONE);
            colorButton.setVisibility(View.VISIBLE);
        } else {
            weatherButton.setVisibility(View.VISIBLE);
            colorButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three request codes with RESULT_OK goes to handleResult. A cancelled result
        // leaves pendingCapture set, so the next result is still sent to crop.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            handleResult(data);
        } else if (requestCode == REQUEST_GALLERY
                && resultCode == Activity.RESULT_OK) {
            handleResult(data);
        } else if (requestCode == REQUEST_CROP
                && resultCode == Activity.RESULT_OK) {
            handleResult(data);
        }
    }

    /**
     * Example: a gallery pick with imageName A.jpg is copied to .qqimage/A.jpg, pendingCapture is
     * cleared, imageName becomes a new B.jpg, and a crop from A to B starts. When the crop
     * returns, pendingCapture is false and .qqimage/B.jpg becomes imageFile for upload.
     */
    private void handleResult(Intent data) {
        File file = new File(Setting.rootPath + ".qqimage/");
        if (!file.exists())
            file.mkdirs();
        String imagePath = resolveImagePath(Setting.rootPath
                + ".qqimage/" + imageName, data);
        if (pendingCapture) {
            pendingCapture = false;
            // 跳转到裁剪界面
            imageName = System.currentTimeMillis() + ".jpg";
            String path = Setting.rootPath + ".qqimage/" + imageName;
            startActivityForResult(
                    buildCropIntent(Uri.fromFile(new File(imagePath)), path),
                    REQUEST_CROP);

        } else {
            imageFile = new File(imagePath); // 上传图片
            prepareUpload();
        }
    }
    /**
     * A null input yields a plain image picker instead of a crop. Otherwise it asks the system
     * crop activity for a 4:3 crop scaled to 1600×1200 and saved as JPEG to f; return-data false
     * keeps the bitmap out of the result intent.
     */
    public Intent buildCropIntent(Uri input, String f) {
        Intent it = new Intent();
        if (input == null) {
            it.setAction(Intent.ACTION_GET_CONTENT);
            it.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= 16)
                it.setType("image/*");
            else
                it.setType("*/*");
        } else {
            it.setAction("com.android.camera.action.CROP");
            it.setDataAndType(input, "image/*");
            it.putExtra("crop", "true");
            it.putExtra("aspectX", 4);
            it.putExtra("aspectY", 3);
            it.putExtra("outputX", 1600);
            it.putExtra("outputY", 1200);
            it.putExtra("scale", true);
            it.putExtra("scaleUpIfNeeded", true);
            it.putExtra("output", Uri.fromFile(new File(f)));
            it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            it.putExtra("noFaceDetection", true);
            it.putExtra("return-data", false);
        }
        return it;

    }
    /**
     * Always returns the given path, or "" for null. If no file exists there and the result
     * carries a Uri, that Uri is resolved to a path and its file is copied in. Copy errors are
     * swallowed, so callers must check that the file exists, as prepareUpload does.
     */
    private String resolveImagePath(String imagePath, Intent data) {
        if (imagePath == null)
            imagePath = "";
        File file = new File(imagePath);
        if (!file.exists() && data != null &&
                data.getData() != null) {
            Uri selectedImage = data.getData();
            String img_path = LauncherUtils.getPathFromUri(getActivity(), selectedImage);
            try {
                file.createNewFile();
                FileUtils.copyFileContents(new File(img_path), file);
            } catch (Exception e) {
            }
        }
        return imagePath;
    }
    /**
     * Uploads only an existing file, and passes it through checkImageSize first.
     */
    private void prepareUpload() {
        if (imageFile.exists()) {
            com.miraria.mobiletool.Setting.checkImageSize(imageFile);
            uploadFile();
        }
    }

    // 本地
    public final class JsBridge {
        /**
         * The page reports the panel j it shows; uiHandler marks the matching button. startmenuFlag
         * tells whether the page's menu has started, which enables selectMenu.
         */
        @JavascriptInterface
        public void showSource(int j, int t, boolean startmenuFlag) {
            menuEnabled = startmenuFlag;
            // JavascriptInterface methods run off the UI thread, so the button change goes through
            // uiHandler.
            uiHandler.sendEmptyMessage(j);
        }

        /** The page's pictures to review, one address or several joined by commas. */
        @JavascriptInterface
        public void goReview(String reviewUrl) {
            // Example: "a.jpg,b.jpg" becomes the list [a.jpg, b.jpg], and a single address becomes
            // a one-item list.
            downloadHandler.obtainMessage(1, new ArrayList<String>(Arrays.asList(reviewUrl.split(",")))).sendToTarget();
        }
    }

    /** While the color popup is up its button stays marked; a popup entry (Option6-10) clears it. */
    void onPopupShown() {
        setButtonSelected(colorButton, true);
    }

    @Override
    public boolean isLoading() {
        // 切换到home
        closeDiy();
        // Leaves the DIY page through closeDiy and always returns true.
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment's context must be a DecorCenter, or this cast throws.
        decorCenter2 = (DecorCenter) context;
        resources2 = getResources();
        imageFile = new File(Setting.tempPath, "upload_wallpaper.jpg");
    }

    @Override
    public void onContextAttached(Context context) {
        // Any exception from closeDiy is ignored.
        try {
            closeDiy();
        } catch (Exception ex) {

        }

    }

    @Override
    public void onContextDetached(Context context) {
        // Reached from SecondFragmentClickListener.
        showUploadDialog();
    }
}
