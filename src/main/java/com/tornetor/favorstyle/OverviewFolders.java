/*
 * Collects every folder icon on the workspace pages and then the hotseat, in row-by-row order, and
 * shows their folders side by side in a ViewPager with a title indicator, opening on the folder
 * passed in. The constructor does all the setup through initialize, so show only has to add the
 * prepared container to the drag layer. hide removes the container and then detaches every folder
 * from its wrapper page. The static Launcher.isOverviewShowing flag is set during construction and
 * by show, and cleared by hide. The inner adapter moves each Folder view into a fresh wrapper page
 * when the pager asks for that page.
 */
package com.tornetor.favorstyle;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.miraria.lib.viewpagerindicator.TitlePageIndicator;
import com.tornetor.R;

import java.util.ArrayList;

public class OverviewFolders {

    Launcher launcher;
    ViewPager viewPager;
    
    View container;
    FolderIcon folderIcon;
    ArrayList<FolderIcon> folderIcons;
    FolderIcon activeFolderIcon;
    
    int folderIndex = -1;
    int startIndex;
    
    public OverviewFolders(Launcher context, FolderIcon foldericon) {
        launcher = context;
        folderIcon = foldericon;
        initialize();
    }

    public void initialize() {

        // folderIndex ends as the target's position in list, because index counts only the other
        // folders seen so far. With folders A, target B and C on the workspace, A raises index to
        // 1, B records folderIndex 1, and C raises index to 2, so list is [A, B, C] and position 1
        // is B. If the icon is in neither grid, folderIndex keeps -1.
        ArrayList<FolderIcon> list = new ArrayList<FolderIcon>();

        int index = 0;
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(i);
            for (int y = 0; y < layout.getCountY(); y++) {
                for (int x = 0; x < layout.getCountX(); x++) {
                    View icon = layout.getViewAt(x, y);
                    if (icon != null && icon instanceof FolderIcon) {
                        if (folderIcon == icon) {
                            folderIndex = index;
                        } else {
                            index++;
                        }
                        list.add((FolderIcon) icon);
                    }
                }
            }
        }
        // Hotseat folders are appended after all workspace folders and continue the same index
        // count.
        for (int i = 0; i < launcher.getHotseat().getChildCount(); i++) {
            CellLayout layout = (CellLayout) launcher.getHotseat().getChildAt(i);
            for (int y = 0; y < layout.getCountY(); y++) {
                for (int x = 0; x < layout.getCountX(); x++) {
                    View icon = layout.getViewAt(x, y);
                    if (icon != null && icon instanceof FolderIcon) {
                        if (folderIcon == icon) {
                            folderIndex = index;
                        } else {
                            index++;
                        }
                        list.add((FolderIcon) icon);
                    }
                }
            }
        }
        container = LayoutInflater.from(launcher).inflate(R.layout.fos_folder_preview, null);
        
        viewPager = (ViewPager)container.findViewById(R.id.folder_pager);
        folderIcons = list;
        FolderFragmentAdapter1 adapter = new FolderFragmentAdapter1();
        TitlePageIndicator indicator = (TitlePageIndicator)container.findViewById(R.id.folder_indicator);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The opening page and folder are recorded before the page listener is attached.
        startIndex = folderIndex;
        activeFolderIcon = folderIcon;
        viewPager.setCurrentItem(folderIndex);
        // The listener is set on the indicator rather than the pager, because the indicator is
        // bound to the pager and passes page changes on.
        indicator.setOnPageChangeListener(new OverviewFoldersPageListener(this));
        folderIcon.getFolder().setInteractive(true);
        Launcher.isOverviewShowing = true;
    }
    

    public void show() {
        // The overview covers the whole drag layer.
        DragLayer.DragLayerParams dragParams = new DragLayer.DragLayerParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        Launcher.isOverviewShowing = true;
        launcher.getDragLayer().addView(container, dragParams);
    }

    public void hide() {
        Launcher.isOverviewShowing = false;
        launcher.getDragLayer().removeView(container);
        detachFolders();
    }

    /**
     * Counts as showing only while the container has a parent and is visible, so after hide
     * removes it this returns false.
     */
    public boolean isShowing() {
        return container.getParent() != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * Unbinds each folder's items and pulls its view out of whatever page wraps it, so no folder
     * keeps a parent once the overview is gone.
     */
    public void detachFolders() {
        for (int i = 0; i < folderIcons.size(); i++) {
            Folder folder = folderIcons.get(i).getFolder();
            folder.unbindItems();
            ViewParent parent = folder.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(folder);
            }
        }
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }

    /**
     * Each page's key object is the LinearLayout wrapper returned by instantiateItem, which is why
     * isViewFromObject compares by identity.
     */
    public class FolderFragmentAdapter1 extends PagerAdapter implements com.miraria.lib.viewpagerindicator.IconPagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return folderIcons.size();
        }

        /**
         * Takes the folder out of its wrapper before dropping the wrapper from the pager, leaving
         * the Folder free to be added to another parent later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewGroup) object).removeView(folderIcons.get(position).getFolder());
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Falls back to the folder hint string when the folder title is null or empty.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = folderIcons.get(position).getInfo().title;
            if (TextUtils.isEmpty(title)) {
                title = launcher.getResources().getString(R.string.folder_hint_text);
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Folder folder = folderIcons.get(position).getFolder();
            LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(launcher).inflate(
                    R.layout.fos_over_folder_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // A view may have only one parent, so the folder is first removed from wherever it
            // currently sits, such as a wrapper page built earlier.
            if (folder.getParent() != null) {
                ((ViewGroup)folder.getParent()).removeView(folder);
            }
            
            linearLayout.addView(folder, params);
            ViewPager.LayoutParams vParams = new ViewPager.LayoutParams();
            vParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            vParams.height = ViewPager.LayoutParams.MATCH_PARENT;
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public int getIconResId(int position) {
            return 0;
        }

    }
}
