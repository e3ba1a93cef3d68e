/*
 * Builds a folder of three shortcuts inside a bare FrameLayout and opens it through its icon. It
 * checks the cell order, the title, and that an item added while the folder is open shows up at
 * once. It then closes the folder and lets the close finish on the main looper.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornetor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /**
     * Only the title and the intent are set. The component's package is built from the title, so
     * every shortcut gets a distinct intent.
     */
    private static AppInfo2 shortcut(String title) {
        AppInfo2 info = new AppInfo2();
        info.title = title;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example." + title, "Main"));
        return info;
    }

    @Test
    public void aFolderOpensWithItsItemsAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        FolderInfo info = new FolderInfo();
        info.title = "Tools";
        info.addItem(shortcut("Clock"));
        info.addItem(shortcut("Notes"));
        info.addItem(shortcut("Maps"));
        FrameLayout desktop = new FrameLayout(context);
        // The test reaches the Folder only through the icon that fromXml builds for this info, and
        // it checks at the end that the icon still hands back the same instance.
        FolderIcon icon = FolderIcon.fromXml(R.layout.fos_folder_icon, desktop, info);
        Folder folder = icon.getFolder();

        // The folder is attached to the desktop before it opens, so that closing it can be seen to
        // detach it again.
        desktop.addView(folder);
        folder.animateOpen();

        assertTrue(folder.isOpen());
        assertTrue(info.isOpen);
        CellLayout content = (CellLayout) folder.findViewById(R.id.folder_content);
        assertEquals(3, content.getChildCount());
        // Items fill cells in the order they were added, left to right, so the second shortcut,
        // Notes, sits at cell (1, 0).
        assertEquals("Notes", ((TextView) content.getViewAt(1, 0)).getText().toString());
        assertTrue(content.getViewAt(2, 0).isClickable());
        assertEquals("Tools", ((TextView) folder.findViewById(R.id.folder_name)).getText().toString());

        // An item added later shows in the open folder too.
        info.addItem(shortcut("Mail"));
        // The fourth item lands at (3, 0), still on the first row.
        assertEquals("Mail", ((TextView) content.getViewAt(3, 0)).getText().toString());

        folder.animateClose();
        // The main looper runs posted work only when the test idles it, so the clock is moved on
        // one second to let the close complete before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(folder.isOpen());
        assertNull(folder.getParent());
        assertSame(folder, icon.getFolder());
    }
}
