package com.miraria.lib.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "page" + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView v = new TextView(container.getContext());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tabsFollowThePagerAndTapsSwitchUnlessKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabPageIndicator indicator = new TabPageIndicator(activity, null);
        ViewPager pager = new ViewPager(activity);
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 60));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
        activity.setContentView(root);
        pager.setAdapter(new Pages());
        indicator.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals("page1", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        // A listener that keeps the current page blocks the switch.
        indicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public boolean onTabClick(int index) {
                return true;
            }
        });
        tabs.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
