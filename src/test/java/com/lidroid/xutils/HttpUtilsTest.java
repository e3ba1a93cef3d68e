package com.lidroid.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = new byte[100000];
    private final List<String> ranges = new ArrayList<String>();
    private HttpServer server;
    private String url;

    /** Serves body; "Range: bytes=N-" gets the rest from N with 206. */
    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.zip";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Recorder extends RequestCallBack<File> {
        long total, current;
        File result;
        String failure;

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            this.total = total;
            this.current = current;
        }

        @Override
        public void onSuccess(ResponseInfo<File> info) {
            result = info.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            failure = msg;
        }
    }

    private void await(Recorder r) throws InterruptedException {
        for (int i = 0; i < 500 && r.result == null && r.failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsIntoTargetWithProgress() throws Exception {
        File target = new File(tmp.getRoot(), "sub/file.zip");
        Recorder r = new Recorder();
        new HttpUtils().configRequestThreadPoolSize(4).download(url, target.getPath(), true, false, r);
        await(r);
        assertNull(r.failure);
        assertEquals(target, r.result);
        assertEquals(body.length, r.total);
        assertEquals(body.length, r.current);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(Arrays.asList((String) null), ranges);
    }

    @Test
    public void resumesAPartialFile() throws Exception {
        File target = tmp.newFile("file.zip");
        Files.write(target.toPath(), Arrays.copyOf(body, 40000));
        Recorder r = new Recorder();
        new HttpUtils().download(url, target.getPath(), true, false, r);
        await(r);
        assertEquals(Arrays.asList("bytes=40000-"), ranges);
        assertEquals(body.length, r.total);
        assertTrue(Arrays.equals(body, Files.readAllBytes(target.toPath())));
    }
}
