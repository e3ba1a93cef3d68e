/*
 * Drives the local themes, fonts and wallpapers screens under Robolectric against real files
 * written into the folders that Setting points at. Each test checks what the list shows and what a
 * long-press delete or a tap does to the disk and to the list. Each test writes its files first
 * and only then opens the screen through page, because the screens read their folders while they
 * are being created. Deletes go through the confirm dialog, and confirmLatestDialog idles the main
 * looper so the list refresh has run before the asserts.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.miraria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The local themes, fonts and wallpapers screens: listing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class DecorLocalTest {

    @Before
    public void setUp() {
        // Setting must be initialised before any test builds a path from Setting.storagePath,
        // rootPath or decorWallpaperPath.
        Setting.init(RuntimeEnvironment.getApplication());
    }

    private static <T> T page(Class<? extends FragmentActivity> screen) {
        // setup() takes the activity through create, start and resume, which attaches the fragment
        // that is looked up below.
        FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs the work the screen posted to the main looper, such as filling its list, so the
        // caller sees the loaded items.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked: a fragment of another type fails with ClassCastException only
        // where the caller assigns it.
        @SuppressWarnings("unchecked")
        T page = (T) activity.getSupportFragmentManager().findFragmentById(R.id.decor_local_container);
        return page;
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks confirm on the dialog shown most recently; the tests call this right after a
        // long-press, so it is the delete confirmation.
        dialog.findViewById(R.id.confirm).performClick();
        // The delete and the list update finish on the main looper; without this idle the size
        // asserts would still see the old list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a real, decodable image, so
            // the wallpaper screen can treat the file as a picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File themeZip() throws Exception {
        // The zip's name without ".zip" is what the theme list reports as the package name, as the
        // first test asserts.
        File zip = new File(Setting.storagePath + "theme_res/rarfile/com.theme.bluesky.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The tap test expects this entry to be unpacked into Setting.themeResPath when the
            // theme is applied.
            out.putNextEntry(new ZipEntry("preview.jpg"));
            out.write(new byte[] {1, 2, 3});
        }
        return zip;
    }

    @Test
    public void downloadedThemeZipIsListedAndDeleted() throws Exception {
        File zip = themeZip();
        DecorThemeLocalFragment page = page(DecorLocal.class);
        assertEquals(2, page.items.size()); // the default, then the zip
        assertNull(page.items.get(0).themePath);
        assertEquals("com.theme.bluesky", page.items.get(1).packageName);
        GridView grid = page.loader.getRefreshableView();
        // Position 1 is the zip row, because row 0 is the built-in default; the long-press brings
        // up the delete confirmation.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        confirmLatestDialog();
        assertFalse(zip.exists());
        assertEquals(1, page.items.size());
    }

    @Test
    public void localFontIsListedAndDeleted() throws Exception {
        File font = new File(Setting.rootPath + "fonts/Round Hand.ttf");
        font.getParentFile().mkdirs();
        // An empty file is enough, since the test only checks afterwards that the file no longer
        // exists.
        new FileOutputStream(font).close();
        DecorCenter.FontInfo info = new DecorCenter.FontInfo();
        info.code = "Round Hand";
        info.filePath = font.getPath();
        // Registers the font in the app's stored font list; the last assert shows that deleting
        // also clears the stored "DecorLocalFonts" value to an empty string.
        DecorFontLocalFragment.addLocalFont(RuntimeEnvironment.getApplication(), info);
        DecorFontLocalFragment page = page(DecorFontLocal.class);
        assertEquals(2, page.fonts.size()); // the system font, then Round Hand
        assertEquals("Round Hand", page.fonts.get(1).name);
        GridView grid = page.refreshView.getRefreshableView();
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        confirmLatestDialog();
        assertFalse(font.exists());
        assertEquals(1, page.fonts.size());
        assertEquals("", Setting.getString(RuntimeEnvironment.getApplication(), "DecorLocalFonts", ""));
    }

    @Test
    public void fontInUseOffersNoDelete() throws Exception {
        DecorCenter.FontInfo info = new DecorCenter.FontInfo();
        info.code = "Thin Line";
        info.filePath = Setting.rootPath + "fonts/Thin Line.ttf";
        DecorFontLocalFragment.addLocalFont(RuntimeEnvironment.getApplication(), info);
        // Marking the font as current is what makes the long-press refuse; its file never needs to
        // exist.
        Setting.putString(RuntimeEnvironment.getApplication(), "DecorCurrentFont", info.filePath);
        DecorFontLocalFragment page = page(DecorFontLocal.class);
        Dialog before = ShadowDialog.getLatestDialog();
        GridView grid = page.refreshView.getRefreshableView();
        // The long-press is still consumed (it returns true) but shows no dialog, so the latest
        // dialog is the same object as before.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void localWallpaperIsListedAndDeleted() throws Exception {
        File file = picture(new File(Setting.decorWallpaperPath + "sea.jpg"));
        Setting.setUseDefaultWallpaper(RuntimeEnvironment.getApplication(), false); // own wallpapers (no system lookup)
        DecorWallpaperLocalFragment page = page(DecorWallpaperLocal.class);
        assertEquals(4, page.wallpaperList.size()); // gallery, camera, default, sea.jpg
        assertEquals("mrbz", page.wallpaperList.get(2).filePath);
        assertEquals(file.getPath(), page.wallpaperList.get(3).filePath);
        GridView grid = page.refreshView.getRefreshableView();
        // Row 3 is sea.jpg: rows 0 and 1 are the gallery and camera entries, and row 2 is the
        // built-in default.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
        confirmLatestDialog();
        assertFalse(file.exists());
        assertEquals(3, page.wallpaperList.size());
    }

    @Test
    public void tappingADownloadedThemeAppliesIt() throws Exception {
        themeZip();
        DecorThemeLocalFragment page = page(DecorLocal.class);
        GridView grid = page.loader.getRefreshableView();
        // A plain tap on the zip row applies it: its package name becomes the current theme and
        // the zip is unpacked.
        grid.getOnItemClickListener().onItemClick(grid, null, 1, 1);
        assertEquals("com.theme.bluesky", Setting.themePackage);
        assertTrue(new File(Setting.themeResPath + "preview.jpg").isFile());
    }
}
