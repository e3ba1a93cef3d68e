package com.miraria.mobiletool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.androidquery.util.XmlDom;
import com.miraria.control.EventPool;
import com.tornetor.standin.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** NetworkUtils requests through AQuery to the stand-in server, and their failure paths. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<Object>();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private class Recorder implements NetworkUtils.KeywordCallback {
        public void onStart(String url) { events.add("start"); }
        public void onFinish(String url) { events.add("finish"); }
        public void onSuccess(Object result) { events.add(result); }
        public void onFailure(String url) { events.add("failure"); }
        public void onCancel(String result) { events.add("cancel"); }
        public void onError(String result) { events.add("error"); }
    }

    private class XmlRecorder implements NetworkUtils.NetworkCallback<XmlDom> {
        public void onStart(String url) { events.add("start"); }
        public void onSuccess(XmlDom data, String url) { events.add(data); }
        public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) { events.add(reason); }
        public void onError(String url) { events.add("error"); }
    }

    @Test
    public void hotKeywordsArriveAsParsedList() throws Exception {
        NetworkUtils.requestHotKeywords(context, "3", new Recorder());
        waitFor(() -> events.size() >= 3);
        assertEquals("start", events.get(0));
        assertEquals("finish", events.get(1));
        @SuppressWarnings("unchecked")
        List<String> keywords = (List<String>) events.get(2);
        assertEquals(3, keywords.size());
        assertEquals("weather", keywords.get(0));
        assertEquals("music player", keywords.get(1));
    }

    @Test
    public void downloadAdsFillTheAdList() throws Exception {
        Setting.downloadAds = null;
        NetworkUtils.requestDownloadAds(context, new Recorder());
        waitFor(() -> events.size() >= 3);
        assertTrue(Setting.downloadAds.size() > 0);
        assertTrue(Setting.downloadAds.get(0).getChapter().getPath().endsWith(".apk"));
        assertEquals(server.url() + "tools/GetDownloadAds.aspx", events.get(2));
    }

    @Test
    public void cityLookupReachesTheLoaderCallback() throws Exception {
        CityListLoader loader = new CityListLoader();
        EventPool pool = new EventPool();
        loader.setCallback(pool.new EventCallback() {
            @Override
            public void onEvent(EventPool.OperateEvent event) {
                events.add(event.getData());
            }
        });
        loader.loadCityList(context, false);
        waitFor(() -> events.size() >= 1);
        assertEquals("北京:101010100", events.get(0));
    }

    @Test
    public void unreachableServerReportsNetworkError() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        NetworkUtils.request(context, "http://127.0.0.1:" + port + "/tools/GetVersion.aspx", null, XmlDom.class,
                false, true, new XmlRecorder());
        waitFor(() -> events.size() >= 2);
        assertEquals("start", events.get(0));
        assertEquals(NetworkUtils.NetworkFialEnum.NETWORK_ERROR, events.get(1));
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NetworkUtils.request(context, server.url() + "tools/GetVersion.aspx", null, XmlDom.class, false, true,
                new XmlRecorder());
        assertEquals(2, events.size());
        assertEquals("error", events.get(0));
        assertEquals(NetworkUtils.NetworkFialEnum.NO_NETWORK, events.get(1));
    }
}
