/*
 * Fragment that inflates a paged grid of LocalInfo items and relays its title, items and click
 * listener to the OverviewPagedView inside it. Values set before the view exists are kept in
 * fields and applied in onCreateView. Once the paged view exists, updateTitle and setItems push
 * their changes to it directly. The inflated root view is cached and reused whenever the view is
 * created again.
 */
package com.tornetor.favorstyle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornetor.R;

import java.util.ArrayList;

/**
 * The lint check is silenced because of the constructor that takes items; a fragment rebuilt by
 * the framework through the no-argument constructor gets its items only through setItems.
 */
@SuppressLint("ValidFragment")
public class OverviewFragment extends Fragment {

    protected View leftArrow;
    protected View rightArrow;

    /**
     * Stored by setGridSize but handed to the paged view as icon width and height; the paged grid
     * itself is fixed at 4 by 1.
     */
    int columns;
    int rows;
    private String title;
    private View rootView;
    protected ArrayList<LocalInfo> items;
    protected OverviewPagedView pagedView;
    View.OnClickListener itemClickListener;

    public OverviewFragment(ArrayList<LocalInfo> items) {
        this.items = items;
    }

    public OverviewFragment() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGridSize(int x, int y) {
        this.columns = x;
        this.rows = y;
    }

    /**
     * The title doubles as the highlight key, and loadAllPages only updates highlight masks on
     * existing cells, so nothing is re-inflated.
     */
    public void updateTitle(String title) {
        setTitle(title);
        if (pagedView != null) {
            pagedView.setHighlightKey(this.title);
            pagedView.loadAllPages();
        }
    }

    /**
     * reload recomputes the page count for the new list before rebuilding the page data.
     */
    public void setItems(ArrayList<LocalInfo> items) {
        this.items = items;
        if (pagedView != null) {
            pagedView.setHighlightKey(this.title);
            pagedView.setItems(items);
            pagedView.reload();
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a later call the cached root is detached from its old parent so it can be returned
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fos_overview_theme, null);
            leftArrow = rootView.findViewById(R.id.left_arrow);
            rightArrow = rootView.findViewById(R.id.right_arrow);
            pagedView = (OverviewPagedView)rootView.findViewById(R.id.pagedview);

            pagedView.setItems(items);
            pagedView.setGridSize(4, 1);
            pagedView.setIconSize(columns, rows);
            pagedView.setHighlightKey(title);
            pagedView.setPageListener(new OverviewFragmentPageListener(this));
            if (itemClickListener != null)
                pagedView.setItemClickListener(itemClickListener);
        } else {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public void refresh() {
        animateItemsIn();
    }

    /**
     * Scales and fades in the first row of the current page, from zero to full size over 200 ms.
     */
    private void animateItemsIn() {
        if (pagedView != null) {
            CellLayout page = (CellLayout)pagedView.getPageAt(pagedView.getCurrentPage());
            if (page != null) {
                for (int i = 0; i < page.getCountX(); i++) {
                    View v = page.getViewAt(i, 0);
                    
                    v.setScaleY(0f);
                    v.setScaleX(0f);
                    v.setAlpha(0f);
                   v.animate().scaleY(1.0f).scaleX(1.0f).alpha(1.0f).setDuration(200);
                }
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
