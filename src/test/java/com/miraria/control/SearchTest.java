/*
 * Exercises the search center, the desktop search bar, the in-app browser page and its download
 * handling under Robolectric. ServerRule serves the keywords, suggestions, news, search redirects
 * and downloadable files. Test apps are registered through the shadow package manager, and an
 * SD-card folder is indexed with SearchCache before a search center is built. setUp clears the
 * stored login and resets the LaunchAppManager singleton by reflection. Because results arrive
 * asynchronously and some work is posted with a delay, waitFor moves the looper clock forward as
 * well as draining it, and fails the test on timeout.
 */
package com.miraria.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinix.CommonOpenUri;
import com.ixrinix.PrefsStore;
import com.miraria.R;
import com.miraria.data.SearchContentEntity;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.Setting;
import com.miraria.search.cache.ByteHasher;
import com.miraria.search.cache.SearchCache;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search center, the desktop search bar, the browser page and its downloads, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * Holds the SD-card folder; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A guest (no member without ads) is searching, whatever an earlier test logged in.
		LoginActivity.clearUserInfo(app);
		// The keyword source is a process-wide singleton; each test starts it on its own server.
		Field instance = LaunchAppManager.class.getDeclaredField("instance");
		// The field is private, hence setAccessible; a null value makes the next getInstance
		// create the manager again.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Runs at most 500 rounds, each moving the main looper clock 10 ms so that delayed posts run,
	 * then sleeping 10 ms. The closing assertion turns a timeout into a test failure with the
	 * message "timed out".
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the search center delays its file search
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Registers a launcher activity named pkg + ".Main" with the given label and a MAIN/LAUNCHER
	 * filter, which is what a query for launchable apps matches. Because it uses
	 * addActivityIfNotPresent, a second call for the same package does not add the activity twice.
	 */
	private void installApp(String pkg, String label) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Collects the display names of the center's rows of one type. Types 2 and 3 are read from the
	 * app label and the file's showName, and any other type from getName. As these tests use them,
	 * 1 is a history keyword, 2 an app, 3 a file and 5 the clear-history row.
	 */
	private static List<String> rows(NewSearchCenter center, int type) {
		List<String> names = new ArrayList<String>();
		for (SearchContentEntity e : center.displayList) {
			if (e.getType() == type) names.add(type == 2 ? e.getAppInfo().label : type == 3 ? e.getFileInfo().showName : e.getName());
		}
		return names;
	}

	/**
	 * Clicks the first row of the given type; if no such row is listed, get throws
	 * IndexOutOfBoundsException.
	 */
	private static void clickRow(NewSearchCenter center, int type) {
		int i = 0;
		while (center.displayList.get(i).getType() != type) i++;
		((ListView) center.findViewById(R.id.lv_content)).performItemClick(null, i, i);
	}

	@Test
	public void typingFiltersInstalledAppsAndSuggests() throws Exception {
		installApp("com.example.maps", "City Maps");
		installApp("com.example.music", "Music Player");
		File card = tmp.newFolder("sdcard");
		Files.write(new File(card, "CityMaps.apk").toPath(), new byte[] { 1 });
		SearchCache.refresh(app, card); // the SD-card index the search center reads
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		center.searchInput.setText("map");
		// The lowercase "map" must find both "City Maps" and "CityMaps.apk" while "Music Player"
		// stays out, so the expected match does not depend on case.
		waitFor(() -> rows(center, 2).equals(Arrays.asList("City Maps")) && rows(center, 3).equals(Arrays.asList("CityMaps.apk")));
		// The stand-in's search page gives the typed suggestions for the picker.
		waitFor(() -> center.hotKeywords.contains("maps") && center.hotKeywords.contains("City Maps"));
		// Suggestions arriving for a keyword that was typed over are dropped.
		new SuggestionsCallback(center, "weather").onSuccess(Arrays.asList("weather"));
		assertFalse(center.hotKeywords.contains("weather"));
		// A tapped app row opens the app and keeps the keyword in the history.
		clickRow(center, 2);
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.maps.Main", launch.getComponent().getClassName());
		// The history holds just the one keyword typed here, stored under the search_history
		// setting.
		assertEquals("map", PrefsStore.getConfig(app, "search_history"));
	}

	@Test
	public void onTheFirstStartAnAppIsMatchedThroughItsIntent() {
		installApp("com.example.snap", "Snap"); // a label that no camera keyword matches
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.snap", "com.example.snap.Main"), capture);
		// Clearing the cached package manager makes getInstance scan the installed apps again.
		Setting.packageManager = null; // a new process
		Object camera = LaunchAppManager.getInstance(app).shortcuts.get("com.example.snap.Main");
		// Snap can only be reached through its image-capture filter, and its entry gets the camera
		// icon name.
		assertEquals("fos_icon_app_camera", ((LaunchAppManager.AppEntry) camera).iconName);
	}

	@Test
	public void historyIsSavedNewestFirstAndCleared() throws Exception {
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		// "maps" is searched twice. Tracing newest-first: [maps], then [weather, maps], then the
		// repeat moves to the front, giving [maps, weather] with no duplicate, joined by the
		// separator shown below.
		for (String keyword : new String[] { "maps", "weather", "maps" }) {
			center.searchInput.setText(keyword);
			center.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
		assertEquals("maps^-*weather", PrefsStore.getConfig(app, "search_history"));

		NewSearchCenter again = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		// A second center reads the saved history back as type-1 rows in the same order.
		waitFor(() -> rows(again, 1).equals(Arrays.asList("maps", "weather")));
		clickRow(again, 5);
		// Confirming the dialog that the clear row opens empties both the stored setting and the
		// shown history.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("", PrefsStore.getConfig(app, "search_history"));
		assertEquals(0, rows(again, 1).size());
	}

	@Test
	public void keywordsReachTheSearchBarAndTheSearchCenter() throws Exception {
		// The launcher starts the keyword source when it loads the home screen.
		LaunchAppManager.FavorDataManager source = LaunchAppManager.getInstance(app).getDataManager();
		// All six keywords from the server must be loaded before the bar is built, so that its
		// hints come from them.
		waitFor(() -> source.getNames().size() == 6);
		Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain activity hosts the bar as the desktop would.
		RecommendWidgetController bar = new RecommendWidgetController(desktop);
		desktop.setContentView(bar.getView());
		// The window manager shows the desktop (Robolectric leaves windows hidden): the bar listens for updates.
		desktop.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		TextView input = (TextView) bar.getView().findViewById(R.id.input);
		assertEquals("weather", input.getHint().toString());
		// The hint moves on to the next keyword every 20 seconds; a keyword update starts it over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("music player", input.getHint().toString());
		source.fetchFavors();
		waitFor(() -> "weather".equals(input.getHint().toString()));

		// The search button opens the search center with the current hint, which appears there as
		// the typed text.
		bar.getView().findViewById(R.id.search).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NewSearchCenter.class.getName(), open.getComponent().getClassName());
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class, open).setup().get();
		assertEquals("weather", center.searchInput.getText().toString());
		// Waits for all six keyword chips and for the first news headline from the server.
		waitFor(() -> center.hotKeyLayout.getChildCount() == 6 && "City park opens new garden".equals(center.newsView1.getText().toString()));
		// A keyword chip opens the web search for it.
		center.hotKeyLayout.getChildAt(3).performClick();
		// Chip index 3 holds "maps"; the web search address is the server's tools/geturl.aspx with
		// the keyword as w.
		assertEquals(server.url() + "tools/geturl.aspx?w=maps", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutHotKeywordsAGuestSeesTheDownloadAd() throws Exception {
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		// Reporting a failed keyword fetch leaves the center without hot keywords, which for a
		// guest brings up the download ad.
		new KeywordsCallback(center).onFailure(server.url() + "tools/GetSearchKeyList.aspx");
		waitFor(() -> center.downloadAdView != null);
		// Only the first line of the title is compared. It may match any ad in
		// Setting.downloadAds, because the test does not fix which one is shown.
		String title = ((TextView) center.downloadAdView.findViewById(R.id.tv_title)).getText().toString().split("\n")[0];
		assertTrue(title, Setting.downloadAds.stream().anyMatch(ad -> ad.getChapter().getTitle().equals(title)));
		// Its button asks whether to download the app.
		center.downloadAdView.findViewById(R.id.btn_download).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void webSearchOpensTheBrowserPageOnTheBuiltUrl() throws Exception {
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		// An empty box searches nothing.
		center.findViewById(R.id.tv_search).performClick();
		assertEquals(app.getString(R.string.search_key_cannot_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		center.searchInput.setText("music");
		center.findViewById(R.id.tv_search).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		String url = view.getDataString();
		assertEquals(server.url() + "tools/geturl.aspx?w=music", url);
		// The server sends that address on to its result page.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(">music player</a>"));
		}

		// The page takes the address from its "url" extra and loads it into the BrowserView that
		// it places first in the content view.
		CommonOpenUri page = Robolectric.buildActivity(CommonOpenUri.class, new Intent(app, CommonOpenUri.class).putExtra("url", url))
				.setup().get();
		BrowserView browser = (BrowserView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
		// A "cmd:" title closes the page; only cmd:Success reports a result.
		shadowOf(browser.webView).getWebChromeClient().onReceivedTitle(browser.webView, "cmd:Unpaid");
		assertTrue(page.isFinishing());
		// "cmd:Unpaid" is not Success, so the page finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	/** A download the page starts in a browser view on a desktop activity; returns where FileDownloader saves it. */
	private File download(String path, String mimeType) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BrowserView browser = new BrowserView(host, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0), "");
		host.setContentView(browser);
		// Calls the WebView's download listener as a page link would, with an empty user agent and
		// content disposition and a length of 0.
		shadowOf(browser.webView).getDownloadListener().onDownloadStart(server.url() + path, "", "", mimeType, 0);
		// The expected name is the hash of the path's last segment, leading slash included, plus
		// that segment's extension. For img/app_3.png this is the hash of "/app_3.png" followed by
		// ".png", under theme_res/rarfile in the storage path.
		String tail = path.substring(path.lastIndexOf('/'));
		return new File(Setting.storagePath + "/theme_res/rarfile/" + ByteHasher.hash(tail.getBytes()) + tail.substring(tail.lastIndexOf('.')));
	}

	@Test
	public void browserDownloadsLandAndAreDispatched() throws Exception {
		File saved = download("resource/download/com.example.maps.apk", "application/vnd.android.package-archive");
		// peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call
		// below.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getAbsolutePath(), install.getData().getPath());
		// The APK is handed to the installer by its saved path, and the file has content.
		assertTrue(saved.length() > 0);
		// Any other file: the browser offers to open it.
		File picture = download("img/app_3.png", "image/png");
		// The wait ends when a MessageDialog shows; its message must name the saved picture.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertTrue(message.getText().toString().contains(picture.getName()));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Confirming starts a viewer for the saved file with its MIME type.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("image/png", open.getType());
		assertEquals(picture.getAbsolutePath(), open.getData().getPath());
	}

	@Test
	public void anAdWithoutDownloadPictureShowsItsButton() throws Exception {
		// Loads one custom ad with a title, description, download path and package, but no picture
		// element.
		NetworkUtils.handleCustomAdList(app, "<ads><ad><title>City Maps</title><description>Maps</description>"
				+ "<path>" + server.url() + "resource/download/com.example.maps.apk</path><package>com.example.maps</package></ad></ads>");
		NewSearchCenter center = Robolectric.buildActivity(NewSearchCenter.class).setup().get();
		center.showDownloadAd();
		assertEquals(View.VISIBLE, center.downloadAdView.findViewById(R.id.btn_download).getVisibility());
	}
}
