/*
 * Drags a desktop icon with real touch events through the DragLayer, then checks where the view
 * ends up and what the launcher database records. setUp registers LauncherProvider so
 * LauncherModel can write rows, and builds a Launcher for the drop-target bar. It joins the
 * workspace and the bar on one drag layer that shares a DragController, and puts a "Clock" item
 * both in the database and at cell (1, 1). Each test drags from that cell's centre to a target
 * point, then reads the item's row back by its id.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.tornetor.R;
import com.tornetor.favorstyle.config.ProviderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A desktop of 400 x 400 px (4 x 4 cells of 100 px) under a 60 px drop-target bar, all on one
 * drag layer, as the home screen joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {

    private Context context;
    private DragLayer dragLayer;
    private Workspace workspace;
    private AppInfo2 item;
    private BubbleTextView icon;
    private long downTime;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LauncherProvider.class, ProviderConfig.AUTHORITY);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        DragController controller = new DragController(context);
        dragLayer = new DragLayer(context);
        dragLayer.setup(controller);
        workspace = new Workspace(context);
        workspace.setup(controller, dragLayer);
        workspace.addPage();
        // The tests find the bar at y = 30 and cell row 2 at y = 250, so the bar lies over the top
        // 60 px of the workspace rather than pushing it down.
        dragLayer.addView(workspace, new DragLayer.DragLayerParams(400, 400));
        SearchDropTargetBar bar = (SearchDropTargetBar) LayoutInflater.from(context)
                .inflate(R.layout.fos_search_drop_target_bar, dragLayer, false);
        dragLayer.addView(bar, new DragLayer.DragLayerParams(400, 60));
        bar.setup(launcher, controller);
        // The first layout gives the page its size; the layout repeated after addInScreen gives
        // the icon its bounds.
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, 400, 400);

        item = new AppInfo2();
        item.title = "Clock";
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.clock", "com.example.clock.Main"));
        // Writing the item first gives it the id that row() queries later; the arguments place it
        // on the desktop, screen 0, cell (1, 1).
        LauncherModel.addItemToDatabase(context, item, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 1, 1);
        icon = (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.fos_application, null);
        icon.setText(item.title);
        icon.setTag(item);
        // The view goes to screen 0, cell (1, 1), spanning 1 x 1, which matches the database row.
        assertTrue(workspace.addInScreen(icon, 0, 1, 1, 1, 1));
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, 400, 400);
    }

    private void touch(int action, int x, int y) {
        // Every event of one drag shares the downTime set in dragIconTo, which ties them into a
        // single gesture. The event is recycled after dispatch because obtain takes it from a
        // pool.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        dragLayer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the icon at cell (1, 1), drags it to (x, y) and lets go. */
    private void dragIconTo(int x, int y) {
        // (150, 150) is the centre of cell (1, 1), whose 100 px span runs from 100 to 199 on both
        // axes. startDrag is called directly rather than waiting for a long press, and the drop
        // lands at the UP position.
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        workspace.startDrag(icon, null);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private Cursor row() {
        // The tests read columns by index: 0 screen, 1 cellX, 2 cellY, 3 container.
        return context.getContentResolver().query(LauncherSettings.Favorites.getContentUri(item.id),
                new String[] {LauncherSettings.Favorites.SCREEN, LauncherSettings.Favorites.CELLX,
                        LauncherSettings.Favorites.CELLY, LauncherSettings.Favorites.CONTAINER}, null, null, null);
    }

    @Test
    public void draggingAnIconToAnotherCellMovesItAndSavesIt() {
        // (350, 250) falls in cell (350 / 100, 250 / 100) = (3, 2). The icon moves there, the old
        // cell empties, and the row changes to screen 0, cell (3, 2).
        dragIconTo(350, 250);

        CellLayout page = (CellLayout) workspace.getPageAt(0);
        assertSame(icon, page.getViewAt(3, 2));
        assertNull(page.getViewAt(1, 1));
        assertEquals(View.VISIBLE, icon.getVisibility());
        Cursor c = row();
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        assertEquals(3, c.getInt(1));
        assertEquals(2, c.getInt(2));
        c.close();
    }

    @Test
    public void aDropOnAnOccupiedCellPutsTheIconBack() {
        // A plain view with an AppInfo2 tag occupies the target cell (3, 2) in the layout only,
        // with no database row.
        View other = new View(context);
        other.setTag(new AppInfo2());
        assertTrue(workspace.addInScreen(other, 0, 3, 2, 1, 1));

        dragIconTo(350, 250);

        CellLayout page = (CellLayout) workspace.getPageAt(0);
        assertSame(icon, page.getViewAt(1, 1));
        assertTrue(page.isOccupied(1, 1));
        Cursor c = row();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(1));
        c.close();
    }

    @Test
    public void droppingAnIconOnAFolderMovesItIntoTheFolder() {
        // The folder gets a database row so it has an id, and it sits in cell (3, 2), the same
        // cell the drop reaches.
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "Tools";
        LauncherModel.addItemToDatabase(context, folderInfo, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 3, 2);
        FolderIcon folder = FolderIcon.fromXml(R.layout.fos_folder_icon, workspace, folderInfo);
        assertTrue(workspace.addInScreen(folder, 0, 3, 2, 1, 1));

        dragIconTo(350, 250);

        assertNull(icon.getParent());
        assertTrue(folderInfo.items.contains(item));
        Cursor c = row();
        assertTrue(c.moveToFirst());
        // Joining the folder rewrites the container column from the desktop to the folder's id.
        assertEquals(folderInfo.id, c.getLong(3));
        c.close();
    }

    @Test
    public void droppingOnTheDeleteTargetRemovesTheIcon() {
        // The delete target is the right half of the bar.
        dragIconTo(300, 30);

        CellLayout page = (CellLayout) workspace.getPageAt(0);
        assertNull(icon.getParent());
        assertFalse(page.isOccupied(1, 1));
        Cursor c = row();
        // The row is deleted outright, so the query returns no rows at all.
        assertFalse(c.moveToFirst());
        c.close();
    }

    @Test
    public void droppingOnTheInfoTargetOpensTheDetailsAndKeepsTheIcon() {
        // The info target is the left half of the bar.
        dragIconTo(100, 30);

        // The package in the details URI is taken from the item's intent component,
        // com.example.clock, and the icon keeps its cell.
        Intent details = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.clock", details.getDataString());
        CellLayout page = (CellLayout) workspace.getPageAt(0);
        assertSame(icon, page.getViewAt(1, 1));
        assertTrue(page.isOccupied(1, 1));
    }
}
