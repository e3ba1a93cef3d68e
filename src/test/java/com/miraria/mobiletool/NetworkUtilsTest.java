/*
 * Checks that NetworkUtils.request reports failures through its callback in the right order.
 * XmlRecorder appends one marker per callback to the shared events list: a string for start and
 * error, the enum reason for failures and the parsed data on success. Each test then reads that
 * sequence. A refused port gives start followed by NETWORK_ERROR, and a connectivity manager with
 * no network gives error followed by NO_NETWORK.
 */
package com.miraria.mobiletool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.androidquery.util.XmlDom;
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

/** The failure paths of NetworkUtils requests: no network, and a server that does not answer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<Object>();

    /**
     * Unlike SearchTest's helper, this only runs queued main-looper tasks without moving the
     * clock. It returns without failing after about 5 s, leaving the caller's asserts to catch a
     * timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private class XmlRecorder implements NetworkUtils.NetworkCallback<XmlDom> {
        public void onStart(String url) { events.add("start"); }
        public void onSuccess(XmlDom data, String url) { events.add(data); }
        public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) { events.add(reason); }
        public void onError(String url) { events.add("error"); }
    }

    @Test
    public void unreachableServerReportsNetworkError() throws Exception {
        int port;
        // Binding port 0 takes a free port from the OS. Closing the socket at once leaves nothing
        // listening there, so the request's connection is refused.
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
        // These are checked right after the call with no waiting, so both callbacks must run
        // before request returns.
        assertEquals(2, events.size());
        assertEquals("error", events.get(0));
        assertEquals(NetworkUtils.NetworkFialEnum.NO_NETWORK, events.get(1));
    }
}
