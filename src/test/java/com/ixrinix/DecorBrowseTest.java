/*
 * Drives the decor center's screens under Robolectric against the server that ServerRule provides.
 * Each test builds a DecorCenter on one tab, reaches into its fragments' fields, and waits for
 * their background requests with waitFor, which keeps idling the main looper. Clicks on views made
 * by adapters and popups start intents. The tests either check those intents by class and extras
 * or turn them into the next activity with Robolectric.buildActivity. The expected titles and
 * counts are the server's fixed data.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tornetor.standin.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The decor center's browsing pages (templates, theme albums, masters, wallpaper albums) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DecorBrowseTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, running queued main-looper work
     * each time so posted results land. It ends with one more idle and never fails itself, leaving
     * that to the asserts after it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DecorCenter center(int tab) {
        // The extra picks the tab the center opens on; setup() takes the activity through create,
        // start and resume.
        Intent intent = new Intent().putExtra("DECORCENTER_WHICH", tab);
        return Robolectric.buildActivity(DecorCenter.class, intent).setup().get();
    }

    @Test
    public void templatesPageShowsSubjectsNewestAndMostDownloadedThemes() throws Exception {
        // getItem returns the tab's fragment, and pages[0] is its templates page.
        DecorThemeFragment tab = (DecorThemeFragment) center(0).pagerAdapter.getItem(0);
        DecorMobanFragment page = (DecorMobanFragment) tab.pages[0];
        assertSame(tab, page.getParentFragment()); // the page is in the tab's child fragment manager
        // All three of the page's requests must finish before its lists are read.
        waitFor(() -> page.albumLoaded && page.titleLoaded && page.subtitleLoaded);
        assertEquals(2, page.albumAdapter.getCount()); // the two theme subjects
        assertEquals(5, page.titleThemes.size());
        assertEquals("Cute Cat", page.titleThemes.get(0).title); // newest
        assertEquals("Night City", page.titleThemes.get(1).title);
        assertEquals("Cute Cat", page.subtitleThemes.get(0).title); // 150 downloads
        assertEquals("Blue Sky", page.subtitleThemes.get(1).title); // 120
    }

    @Test
    public void themeAlbumsListTheSubjectsAndOpenAKeywordSearch() throws Exception {
        DecorThemeFragment tab = (DecorThemeFragment) center(0).pagerAdapter.getItem(0);
        // Selects the album page before it is read from pages.
        tab.showPage(2);
        DecorThemeAlbumFragment page = (DecorThemeAlbumFragment) tab.pages[2];
        waitFor(() -> page.albums.size() == 2);
        assertEquals("Spring themes", page.albums.get(0).title);
        assertNull(page.albums.get(0).dir);
        // Cells are made directly from the adapter and clicked, and the started intent is then
        // read from the shadow activity.
        android.view.View cell = page.adapter.getView(0, null, page.pullView.getRefreshableView());
        cell.performClick();
        // getNextStartedActivity returns and removes the oldest intent the activity started.
        Intent search = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(DecorSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("scenery", search.getStringExtra("keyword"));
    }

    @Test
    public void mastersPageListsAuthorsOfTheMostDownloadedThemes() throws Exception {
        DecorThemeFragment tab = (DecorThemeFragment) center(0).pagerAdapter.getItem(0);
        tab.showPage(3);
        DecorThemeMasterFrament page = (DecorThemeMasterFrament) tab.pages[3];
        waitFor(() -> page.items.size() == 5);
        assertEquals("designer", page.items.get(0).getLabel());
        assertEquals("Cute Cat", page.items.get(0).getCode());
        assertEquals(0, page.page); // 5 entries: a short page, no next page
        android.view.View row = page.adapter.getView(0, null, page.loader.getRefreshableView());
        // Only the friend button inside the row is clicked, not the row itself.
        row.findViewById(com.miraria.R.id.master_friend).performClick();
        Intent friend = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(DecorTaskFriends.class.getName(), friend.getComponent().getClassName());
    }

    @Test
    public void wallpaperAlbumsPageOnPullUpAndOpenTheirWallpapers() throws Exception {
        DecorWallpaperFragment tab = (DecorWallpaperFragment) center(2).pagerAdapter.getItem(2);
        tab.showPage(1);
        DecorWallpaperAlbumFragment page = (DecorWallpaperAlbumFragment) tab.pages[1];
        // requestFinished is the page's flag for its current request; each later load waits on it
        // again.
        waitFor(() -> page.requestFinished);
        assertEquals(2, page.albums.size());
        page.pageSize = 1; // one subject a page
        // loadData(false) reloads from the first page: one album and page index 1.
        page.loadData(false);
        waitFor(() -> page.requestFinished);
        assertEquals(1, page.albums.size());
        assertEquals(1, page.pageIndex);
        page.loadMore(false);
        waitFor(() -> page.requestFinished && page.albums.size() == 2);
        assertEquals("Stars", page.albums.get(1).title);
        // Row 1 is Stars, appended by the second page.
        page.adapter.getView(1, null, page.refreshView.getRefreshableView()).performClick();
        Intent album = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(DecorWallpaperAlbum.class.getName(), album.getComponent().getClassName());
        assertEquals("stars", album.getStringExtra("subject"));
        page.loadMore(false); // nothing left: pull up ends
        waitFor(() -> page.requestFinished);
        assertEquals(2, page.albums.size());
        assertEquals(2, page.pageIndex);
    }

    /** Picks the entry of the tab's title popup (wallpaper types, theme colours) and starts what it opens. */
    private static <T extends android.app.Activity> T pick(DecorCenter center, int entry, Class<T> opens) {
        // The left title button opens a popup; its grid is found through the latest popup window
        // Robolectric recorded for the application.
        center.leftButton.performClick();
        android.widget.GridView grid = (android.widget.GridView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(com.miraria.R.id.gridbase);
        // Clicking the entry makes the center start an activity; that intent is built into a
        // running activity of the expected class and returned.
        grid.getAdapter().getView(entry, null, grid).performClick();
        return Robolectric.buildActivity(opens, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theTypeAndColourPopupsAndAHotKeywordFindTheirItems() throws Exception {
        // On the wallpaper tab, the first type opens the album screen, which holds its items
        // fragment in decor_album_container.
        DecorWallpaperAlbum album = pick(center(2), 0, DecorWallpaperAlbum.class); // Scenery
        DecorWallpaperItemFragment wallpapers = (DecorWallpaperItemFragment) album.getSupportFragmentManager()
                .findFragmentById(com.miraria.R.id.decor_album_container);
        waitFor(() -> wallpapers.requestFinished);
        assertEquals(2, wallpapers.items.size()); // lake and hill
        // On the theme tab, the first colour opens a search whose result page lists the one red
        // theme.
        DecorSearch red = pick(center(0), 0, DecorSearch.class);
        waitFor(() -> !red.resultPage.themes.isEmpty());
        assertEquals(1, red.resultPage.themes.size());
        assertEquals("Red Love", red.resultPage.themes.get(0).title);
        // A search opened straight from a keyword extra, like the one the album click starts.
        DecorSearch hot = Robolectric.buildActivity(DecorSearch.class, new Intent().putExtra("keyword", "scenery")).setup().get();
        waitFor(() -> hot.resultPage.themes.size() == 2); // Blue Sky and Green Leaf are scenery themes
        assertEquals(2, hot.resultPage.themes.size());
    }

    @Test
    public void screensShowNoWindowTitleBar() {
        // A null action bar means the window was created without a title bar.
        assertNull(center(0).getActionBar());
    }

    @Test
    public void titleRightButtonOpensTheLocalScreens() {
        DecorCenter center = center(0);
        center.rightButton.performClick();
        assertEquals(DecorLocal.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.rightButton.isShown());
    }

    @Test
    public void freeFontDownloadsAndBecomesTheCurrentFont() throws Exception {
        // The user is saved before the center is built, so it is in place when the font tab loads.
        com.miraria.data.UserInfo user = new com.miraria.data.UserInfo();
        user.userName = "xiaoming";
        user.password = "";
        user.loggedIn = true;
        com.ixrinix.app.component.LoginActivity.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        DecorCenter center = center(3);
        DecorFontFragment tab = (DecorFontFragment) center.pagerAdapter.getItem(3);
        waitFor(() -> tab.fonts.size() == 3);
        assertEquals("Round Hand", tab.fonts.get(0).title); // free
        tab.adapter.getView(0, null, tab.refreshGrid.getRefreshableView()).performClick();
        // The confirm button is looked up in the latest dialog Robolectric recorded, which the
        // click opened.
        ShadowDialog.getLatestDialog().findViewById(com.miraria.R.id.confirm).performClick(); // download it
        // The font is expected under Setting.rootPath in the fonts folder, named by its title plus
        // ".ttf".
        String path = Setting.rootPath + "fonts/Round Hand.ttf";
        // Waits until the downloaded font is recorded as the current font setting.
        waitFor(() -> path.equals(Setting.getString(center, "DecorCurrentFont", "")));
        assertEquals(path, Setting.getString(center, "DecorCurrentFont", ""));
        assertTrue(new java.io.File(path).length() > 0);
        // The local fonts setting starts with this font: its title, a tab, then its path.
        assertTrue(Setting.getString(center, "DecorLocalFonts", "").startsWith("Round Hand\t" + path));
    }

    @Test
    public void themeDetailShowsItsDataAndADingChangesTheCount() throws Exception {
        DecorThemeFragment tab = (DecorThemeFragment) center(0).pagerAdapter.getItem(0);
        DecorMobanFragment page = (DecorMobanFragment) tab.pages[0];
        waitFor(() -> page.titleLoaded);
        // A null parent is enough for this adapter; the click starts the detail activity.
        page.titleAdapter.getView(0, null, null).performClick(); // Cute Cat
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        DecorDetail detail = Robolectric.buildActivity(DecorDetail.class, intent).setup().get();
        TextView count = (TextView) detail.findViewById(com.miraria.R.id.detail_dingcount);
        // The ding count arrives from a request, so the text is polled; contentEquals compares
        // directly with the TextView's CharSequence.
        waitFor(() -> "30".contentEquals(count.getText()));
        assertEquals("30", count.getText().toString());
        assertEquals("A small yellow cat", ((TextView) detail.findViewById(com.miraria.R.id.detail_cue)).getText().toString());
        // A first tap adds one ding.
        detail.findViewById(com.miraria.R.id.detail_ding).performClick();
        waitFor(() -> "31".contentEquals(count.getText()));
        assertEquals("31", count.getText().toString());
        detail.findViewById(com.miraria.R.id.detail_ding).performClick(); // a second tap takes it back
        waitFor(() -> "30".contentEquals(count.getText()));
        assertEquals("30", count.getText().toString());
    }

    @Test
    public void wallpaperDetailDownloadsIntoTheLocalWallpapersAndCountsIt() throws Exception {
        DecorWallpaperFragment tab = (DecorWallpaperFragment) center(2).pagerAdapter.getItem(2);
        DecorWallpaperItemFragment page = (DecorWallpaperItemFragment) tab.pages[0];
        waitFor(() -> page.items.size() == 3);
        // The list gives 10, and the detail is expected to show 11 once its download is counted.
        page.adapter.getView(0, null, page.refreshView.getRefreshableView()).performClick(); // lake, 10 downloads
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        DecorWallpaperDetail detail = Robolectric.buildActivity(DecorWallpaperDetail.class, intent).setup().get();
        TextView count = (TextView) detail.findViewById(com.miraria.R.id.detail_dingcount);
        waitFor(() -> "11".contentEquals(count.getText()));
        assertEquals("11", count.getText().toString());
        assertTrue(detail.imageLoaded);
        // The image is saved under Setting.decorWallpaperPath with the item's file name.
        assertEquals(Setting.decorWallpaperPath + "lake.jpg", detail.wallpaperPath);
        assertTrue(new java.io.File(detail.wallpaperPath).length() > 0);
        // Apply sets it as the system wallpaper and closes the detail.
        detail.findViewById(com.miraria.R.id.wallpaper_apply).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system wallpaper, so a non-null
        // bitmap shows that apply ran.
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(detail))
                .getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        // Apply also records the path as the current wallpaper setting.
        assertEquals(detail.wallpaperPath, Setting.getString(detail, "DecorCurrentWallpaper", null));
        assertTrue(detail.isFinishing());
    }
}
