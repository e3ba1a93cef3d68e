package com.velneno.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public ServerRule server = new ServerRule();
	private Application app;
	private DownLoadService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownLoadService.tasks.clear();
		DownloadUtil.progressDialog = null;
		service = Robolectric.setupService(DownLoadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
				service.onBind(null));
	}

	/**
	 * The parameter is a package-style name that hides the Application field; com.example.music
	 * gives the server URL followed by resource/download/com.example.music.apk.
	 */
	private String url(String app) {
		return server.url() + "resource/download/" + app + ".apk";
	}

	private void start(String url) {
		// Delivers the start straight to the service, as the system would for startService, with
		// an empty type and start id 1.
		service.onStartCommand(new Intent().putExtra("url", url).putExtra("type", ""), 0, 1);
	}

	/** Plays the system's part: started intents go to the service; then the main thread runs. */
	private void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 300 rounds. Each round hands queued started intents to the service, advances the
		// main looper's clock by 100 ms so that delayed posts run, and sleeps 10 ms for other
		// threads. The final assert fails the test on a time-out.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				service.onStartCommand(intent, 0, 1);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/**
	 * Null when DownloadDatabase has no row for url, as after a delete; the tests take "0" as
	 * finished.
	 */
	private String status(String url) {
		for (DownloadInfo info : new DownloadDatabase(app).loadAll()) {
			if (info.getUrl().equals(url)) {
				return info.getStatus();
			}
		}
		return null;
	}

	private DownloadWnd openWindow() throws Exception {
		final DownloadWnd wnd = Robolectric.buildActivity(DownloadWnd.class).setup().get();
		waitFor(() -> wnd.service != null && wnd.adapter.getCount() > 0);
		return wnd;
	}

	private String rowStatus(DownloadWnd wnd, int position) {
		ListView list = (ListView) wnd.findViewById(R.id.download_listView);
		// A fresh row is built from the adapter, so the status text can be read without the list
		// laying out its children.
		View row = wnd.adapter.getView(position, null, list);
		return ((TextView) row.findViewById(R.id.download_status)).getText().toString();
	}

	@Test
	public void downloadFromServerCompletesOpensInstallerAndRowShowsDone() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final String url = url("com.example.music");
		DownloadUtil.startDownloadIfNeeded(url, "", true, activity);
		waitFor(() -> "0".equals(status(url)));
		assertTrue(new File(DownloadUtil.buildSavePath(app, url, "")).length() > 0);
		// One more second of looper time lets posts delayed after completion run before the
		// started activities are collected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<Intent> started = new ArrayList<Intent>();
		// All started activities are drained and searched, since the test asserts only that each
		// kind appears.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.add(i);
		}
		boolean window = false, installer = false;
		for (Intent i : started) {
			window |= i.getComponent() != null && i.getComponent().getClassName().equals(DownloadWnd.class.getName());
			installer |= "application/vnd.android.package-archive".equals(i.getType());
		}
		assertTrue(window);
		assertTrue(installer);

		DownloadWnd wnd = openWindow();
		assertEquals(wnd.getString(R.string.download_status_done), rowStatus(wnd, 0));
	}

	@Test
	public void pausedDownloadResumesAndFinishes() throws Exception {
		final String url = url("com.example.photo");
		start(url);
		service.pauseTask(url);
		// The pause comes right after the start; the sleep and idle let the paused state settle
		// before it is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(DownloadTask.STATUS_PAUSED, status(url));
		// Nothing exists at the final path while the task is paused; the stalled test shows that
		// partial data goes to a .tmp file beside it.
		assertFalse(new File(DownloadUtil.buildSavePath(app, url, "")).exists());

		service.resumeTask(url);
		waitFor(() -> "0".equals(status(url)));
		assertTrue(new File(DownloadUtil.buildSavePath(app, url, "")).length() > 0);
	}

	@Test
	public void deleteTaskAndFileRemovesBoth() throws Exception {
		final String url = url("com.example.maps");
		start(url);
		waitFor(() -> "0".equals(status(url)));
		File file = new File(DownloadUtil.buildSavePath(app, url, ""));
		assertTrue(file.exists());

		DownloadWnd wnd = openWindow();
		deleteFirstRowAndFile(wnd);

		assertFalse(file.exists());
		assertNull(status(url));
		assertEquals(0, wnd.adapter.getCount());
	}

	/**
	 * Walks the window's own path: long-click the first row (passing no row view), tap delete,
	 * then choose delete_task_and_file in the popup.
	 */
	private void deleteFirstRowAndFile(DownloadWnd wnd) {
		ListView list = (ListView) wnd.findViewById(R.id.download_listView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		wnd.findViewById(R.id.delete).performClick();
		wnd.popupWindow.getContentView().findViewById(R.id.delete_task_and_file).performClick();
	}

	@Test
	public void deletingPausedDownloadAndFileDropsItFromService() throws Exception {
		final String url = url("com.example.photo");
		start(url);
		service.pauseTask(url);
		deleteFirstRowAndFile(openWindow());
		// Deleting through the window must also drop the paused task from the service, not only
		// its database row.
		assertFalse(service.hasTask(url));
	}

	@Test
	public void pausingStalledDownloadReturnsAtOnce() throws Exception {
		// A bare loopback socket with a backlog of one plays a server that answers and then
		// stalls.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String url = "http://" + stalled.getInetAddress().getHostAddress() + ":" + stalled.getLocalPort() + "/a.apk";
			start(url);
			try (Socket client = stalled.accept()) {
				// Promises 99 bytes but sends only 2, so the download blocks reading the rest.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\nab".getBytes());
				File part = new File(DownloadUtil.buildSavePath(app, url, "") + ".tmp");
				// The .tmp part file shows the transfer has begun; the sleep lets it reach the
				// blocked read.
				waitFor(() -> part.exists());
				Thread.sleep(300);
				long begin = System.nanoTime();
				service.pauseTask(url);
				// pauseTask must return within 2 s (2,000,000,000 ns) even though the read is
				// still blocked; closing the client afterwards ends that read.
				assertTrue(System.nanoTime() - begin < 2000000000L);
			}
		}
	}

	@Test
	public void fourthDownloadWaitsUntilOneOfThreeEnds() throws Exception {
		final List<String> events = new ArrayList<String>();
		service.addListener(new DownloadTask.DownloadListener2() {
			public void onStart(String url, String path) {
			}

			public void onStatusChanged(String url, String path, String status) {
				events.add(url + " " + status);
			}

			public void onProgress(String url, String downloaded, String total, int percent) {
			}
		});
		final String[] urls = { url("com.example.music"), url("com.example.photo"), url("com.example.maps"),
				url("com.example.news") };
		for (String url : urls) {
			start(url);
		}
		assertEquals(3, service.getRunningCount());
		assertEquals(DownloadTask.STATUS_WAITING, status(urls[3]));

		waitFor(() -> "0".equals(status(urls[3])));
		int fourthStarted = events.indexOf(urls[3] + " " + DownloadTask.STATUS_DOWNLOADING);
		int firstDone = -1;
		// Finds the first event ending in " completely". For example, [music downloading, photo
		// downloading, maps downloading, photo completely, news downloading] gives firstDone 3 and
		// fourthStarted 4. If the fourth download never logs downloading, indexOf gives -1 and the
		// assert fails.
		for (int i = 0; i < events.size() && firstDone < 0; i++) {
			firstDone = events.get(i).endsWith(" completely") ? i : -1;
		}
		assertTrue(firstDone >= 0 && firstDone < fourthStarted);
	}

	@Test
	public void redownloadOfExistingFileAsksFirst() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final String url = url("com.example.news");
		File file = new File(DownloadUtil.buildSavePath(app, url, ""));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write("old".getBytes());
		out.close();

		// The target already holds 3 bytes, so a confirm dialog appears and nothing starts until
		// it is answered.
		DownloadUtil.startDownloadIfNeeded(url, "", true, activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(3, file.length());

		dialog.findViewById(R.id.confirm).performClick();
		waitFor(() -> "0".equals(status(url)));
		assertNotNull(status(url));
		// Confirming ends with a file larger than the old 3 bytes.
		assertTrue(file.length() > 3);
	}

	@Test
	public void tappingPausedTaskBeforeServiceBindsStartsIt() throws Exception {
		final String url = url("com.example.photo");
		start(url);
		service.pauseTask(url);
		// From here on, binding DownLoadService is refused, so the window never gets a service
		// object. The tap on the paused row must still lead to the download finishing, and waitFor
		// forwards any service start the tap makes.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, DownLoadService.class));
		final DownloadWnd wnd = Robolectric.buildActivity(DownloadWnd.class).setup().get();
		waitFor(() -> wnd.adapter.getCount() > 0);
		ListView list = (ListView) wnd.findViewById(R.id.download_listView);
		list.performItemClick(wnd.adapter.getView(0, null, list), 0, 0);
		waitFor(() -> "0".equals(status(url)));
	}
}
