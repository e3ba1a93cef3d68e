package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

    @Test
    public void placesItemsAtTheirCellsAndRefusesAnOccupiedOne() {
        Context context = RuntimeEnvironment.getApplication();
        CellLayout layout = new CellLayout(context);
        layout.setGridSize(4, 4);
        View single = new View(context);
        View wide = new View(context);
        View late = new View(context);

        assertTrue(layout.addViewToCellLayout(single, -1, 1, new CellLayout.LayoutParams(1, 2, 1, 1), true));
        assertTrue(layout.addViewToCellLayout(wide, -1, 2, new CellLayout.LayoutParams(2, 0, 2, 1), true));
        // (3, 0) is covered by the two-cell item; (4, 0) is off the grid.
        assertFalse(layout.addViewToCellLayout(late, -1, 3, new CellLayout.LayoutParams(3, 0, 1, 1), true));
        assertFalse(layout.addViewToCellLayout(late, -1, 3, new CellLayout.LayoutParams(4, 0, 1, 1), true));
        assertNull(late.getParent());

        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        assertSame(single, layout.getViewAt(1, 2));
        assertEquals(100, single.getLeft());
        assertEquals(200, single.getTop());
        assertSame(wide, layout.getViewAt(3, 0));
        assertEquals(200, wide.getWidth());

        // Once an item leaves, its cell takes another one.
        layout.removeView(wide);
        assertTrue(layout.addViewToCellLayout(late, -1, 3, new CellLayout.LayoutParams(3, 0, 1, 1), true));
    }
}
