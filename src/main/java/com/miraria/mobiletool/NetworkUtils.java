/*
 * Checks connectivity and sends every app-server request through AQuery, turning the AjaxCallback
 * result into the NetworkCallback sequence or into a Handler message. Each public variant picks a
 * bridge callback; send then either fails early with NO_NETWORK when offline or calls onStart and
 * hands off to execute, which configures the AjaxCallback and runs it. The keyword and ad requests
 * use the same path with parsing callbacks, and handleCustomAdList turns an ad list into
 * Setting.downloadAds.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.androidquery.util.XmlDom;
import com.ixrinix.MsgType;
import com.miraria.data.NovelHolder;
import com.miraria.data.ResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Network state and the app server requests: every request goes through AQuery and reports to a
 * {@link NetworkCallback} (onStart, onFinish, then onSuccess or onFailure).
 */
public class NetworkUtils {

    /**
     * send reports NO_NETWORK before anything is sent.
     */
    public enum NetworkFialEnum {
        DATA_NULL, NETWORK_ERROR, NO_NETWORK
    }

    /**
     * Listener of one request. A sent request gets onStart, then onFinish, then onSuccess or
     * onFailure; a request that cannot be sent (no network) gets onError, then onFailure(NO_NETWORK).
     */
    public interface NetworkCallback<T> {
        void onStart(String url);

        void onSuccess(T data, String url);

        void onFailure(NetworkFialEnum reason, String message, String url);

        default void onFinish(String url) {
        }

        default void onError(String url) {
        }
    }

    /** Listener of the keyword lists of the search center. */
    public interface KeywordCallback {
        default void onStart(String url) {
        }

        default void onFinish(String url) {
        }

        void onSuccess(Object result);

        void onFailure(String url);

        void onCancel(String result);

        void onError(String result);
    }

    /**
     * The current network: 1 Wi-Fi, 2 mobile, 0 none. Wi-Fi is checked before mobile, so a device
     * with both reports 1; CONNECTING counts as available.
     */
    public static int getNetworkType(Context context) {
        // The service lookup may give null, and then the result is 0.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if ((null != state) && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return 1;
                }
            }

            try {
                // Any exception while reading the mobile state falls through to the final return
                // 0.
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (state != null) {
                        // A mobile state other than CONNECTED or CONNECTING gives 0 at once, as
                        // does a missing mobile network or state further down.
                        if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
                            return 0;
                        } else {
                            return 2;
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        return 0;
    }

    public static boolean isWifiConnected(Context context) {
        // Each of these helpers queries ConnectivityManager afresh; nothing is cached between
        // calls.
        return getNetworkType(context) == 1;
    }

    public static boolean isMobileConnected(Context context) {
        return getNetworkType(context) == 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    /** Request whose errors other than HTTP 200 reach the callback as NETWORK_ERROR. */
    public static <T> void request(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, boolean reportErrors, NetworkCallback<T> callback) {
        // reportErrors picks the bridge, ErrorReportingNetworkCallback when true and
        // StrictNetworkCallback otherwise; this variant is never a POST.
        send(context, url, params, type, showProgress, false, callback,
                reportErrors ? new ErrorReportingNetworkCallback(callback) : new StrictNetworkCallback(callback));
    }

    public static <T> void request(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, NetworkCallback<T> callback) {
        request(context, url, params, type, showProgress, false, callback);
    }

    /** Request like {@link #request} that also takes a transform error (code -103) as success. */
    public static <T> void ajax(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, boolean reportErrors, NetworkCallback<T> callback) {
        // Sent as in request but always through LenientNetworkCallback, and never as a POST.
        send(context, url, params, type, showProgress, false, callback, new LenientNetworkCallback(callback));
    }

    /** Always a POST (multipart when a parameter is a File). */
    public static <T> void postRequest(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, boolean reportErrors, NetworkCallback<T> callback) {
        // The POST flag reaches execute, which sets the method on the AjaxCallback.
        send(context, url, params, type, showProgress, true, callback,
                reportErrors ? new ErrorReportingNetworkCallback(callback) : new StrictNetworkCallback(callback));
    }

    /**
     * Request whose outcome arrives at {@code handler} as a message: {@link MsgType#SUCCESS} with
     * {@code obj = Object[]{url, data}}, {@link MsgType#TIMEOUT}, {@link MsgType#HTTP_EXCEPTTION}
     * (network or HTTP error) or {@link MsgType#ERROE} (empty or unreadable body, no network).
     */
    public static <T> void request(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, boolean reportErrors, final Handler handler) {
        // Offline, the handler gets ERROE at once with no obj and no request is made.
        if (!isNetworkAvailable(context)) {
            handler.sendEmptyMessage(MsgType.ERROE);
            return;
        }
        AjaxCallback<Object> cb = new AjaxCallback<Object>() {
            @Override
            public void callback(String url, Object data, AjaxStatus status) {
                super.callback(url, data, status);
                // obtainMessage takes a pooled Message already targeted at this handler.
                Message msg = handler.obtainMessage();
                // Decision order: 200 with a body gives SUCCESS; 200 without a body, or a
                // transform error, gives ERROE; any other status whose message contains "timeout"
                // in any letter case gives TIMEOUT; everything else, such as a 404, gives
                // HTTP_EXCEPTTION.
                if (status.getCode() == 200 && data != null) {
                    msg.what = MsgType.SUCCESS;
                    msg.obj = new Object[]{url, data};
                } else if (status.getCode() == 200 || status.getCode() == AjaxStatus.TRANSFORM_ERROR) {
                    msg.what = MsgType.ERROE;
                } else if (status.getMessage() != null && status.getMessage().toLowerCase().contains("timeout")) {
                    msg.what = MsgType.TIMEOUT;
                } else {
                    msg.what = MsgType.HTTP_EXCEPTTION;
                }
                handler.sendMessage(msg);
            }
        };
        execute(context, url, params, type, showProgress, false, cb);
    }

    /** The hot keywords: {@code <keyword>} elements (URL-encoded text) of the keyword list. */
    public static void requestHotKeywords(Context context, String count, KeywordCallback callback) {
        // count is appended unencoded, e.g. pagesize=10, while requestHotNews encodes its
        // newsType.
        String url = Setting.serverUrl + "tools/GetSearchKeyList.aspx?type=hot&pagesize=" + count;
        request(context, url, null, String.class, false, false, new KeywordListParser(callback));
    }

    /** The hot news lines of one news type, in the same format as the hot keywords. */
    public static void requestHotNews(Context context, String newsType, String count, KeywordCallback callback) {
        String url = Setting.serverUrl + "tools/GetSearchKeyList.aspx?type=news&newstype="
                + UrlEncoder.encode(newsType) + "&pagesize=" + count;
        request(context, url, null, String.class, false, false, new KeywordListParser(callback));
    }

    public static void requestDownloadAds(Context context, KeywordCallback callback) {
        String url = Setting.serverUrl + "tools/GetDownloadAds.aspx";
        // The reply is read as a String, the form handleCustomAdList takes.
        request(context, url, null, String.class, false, false, new CustomAdListCallback(callback, context));
    }

    /**
     * Fills {@link Setting#downloadAds} from an ad list: every {@code <ad>} element with the children
     * title, description, path (download link), package, headimage, image, downloadimage. An
     * unreadable list leaves the ads as they were.
     */
    public static void handleCustomAdList(Context context, String xml) {
        XmlDom dom;
        try {
            dom = new XmlDom(xml);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The new list is built in full before it replaces Setting.downloadAds, so it is never
        // assigned half-filled.
        List<NovelHolder> ads = new ArrayList<NovelHolder>();
        for (XmlDom node : dom.tags("ad")) {
            ResultItem item = new ResultItem();
            item.setTitle(node.text("title"));
            item.setDescription(node.text("description"));
            item.setPath(node.text("path"));
            item.setPackageName(node.text("package"));
            item.setHeadImageUrl(node.text("headimage"));
            item.setImageUrl(node.text("image"));
            item.setDownloadImageUrl(node.text("downloadimage"));
            // Each ad is wrapped in a NovelHolder whose title is the ad title and whose chapter is
            // the ResultItem itself.
            NovelHolder holder = new NovelHolder();
            holder.setTitle(item.getTitle());
            holder.setChapter(item);
            ads.add(holder);
        }
        Setting.downloadAds = ads;
    }

    private static <T> void send(Context context, String url, Map<String, ?> params, Class<T> type,
            boolean showProgress, boolean post, NetworkCallback<T> callback, AjaxCallback<Object> bridge) {
        // Offline, the callback gets onError, then onFailure(NO_NETWORK), and neither onStart nor
        // the bridge ever runs.
        if (!isNetworkAvailable(context)) {
            callback.onError(url);
            callback.onFailure(NetworkFialEnum.NO_NETWORK, null, url);
            return;
        }
        // onStart always precedes the bridge's calls, because the bridge is handed to AQuery only
        // after it.
        callback.onStart(url);
        execute(context, url, params, type, showProgress, post, bridge);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void execute(Context context, String url, Map<String, ?> params, Class<?> type,
            boolean showProgress, boolean post, AjaxCallback<Object> cb) {
        // The raw Class cast lets one AjaxCallback<Object> carry whatever type the caller asked
        // for, such as String or XmlDom, which AQuery converts the body into.
        cb.url(url).type((Class) type);
        if (params != null) {
            cb.params(params);
        }
        if (post) {
            cb.method(Constants.METHOD_POST);
        }
        // A dialog needs a live activity window, so none is attached for a plain context or a
        // finishing activity; otherwise AQuery shows it while the request runs.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            cb.progress(new ProgressDialog(context));
        }
        // A new AQuery is made for each call; the request runs asynchronously and cb is called
        // back when it ends.
        new AQuery(context).ajax(cb);
    }
}
