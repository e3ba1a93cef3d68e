/*
 * Builds the launcher's overview panel: a ViewPager with a TabPageIndicator whose four pages (add,
 * theme, wallpaper, slip effect) are OverviewFragments created once by the inner adapter. The
 * adapter's constructor first runs init, which sizes the theme and wallpaper grids and fills four
 * LocalInfo lists. It then hands each list to its fragment and attaches a click listener that
 * reads the clicked view's LocalInfo tag and calls back into Launcher. Later, updateData reloads
 * the theme or wallpaper list and updateMask refreshes the mask string shown as a page title;
 * onThemeChange clears both the theme and wallpaper masks.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.miraria.control.DecorCenterLauncher;
import com.miraria.lib.viewpagerindicator.IconPagerAdapter;
import com.miraria.lib.viewpagerindicator.TabPageIndicator;
import com.miraria.mobiletool.Execute;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.util.DecorThemeLocalFragment;
import com.tornetor.util.DecorWallpaperLocalFragment;

import java.util.ArrayList;

public class OverviewSub implements Launcher.OnThemeChangeListener{
	ViewPager mViewPager;
	View mParent;
	Launcher mLauncher;
	Resources mResources;
	Context mContext;
	FragmentManager mFragmentManager;

	/**
	 * Order matches the getItem positions: add, theme, wallpaper, effect; getIconResId indexes
	 * this array directly, so a position above 3 throws.
	 */
	private final static int[] ICONS = new int[] { R.drawable.fos_ov_group_add,
			R.drawable.fos_ov_group_theme, R.drawable.fos_ov_group_wallpaper,
			R.drawable.fos_ov_group_effect };
	String[] tabs;
	OverFragmentAdapter mOverFragmentAdapter;

	/**
	 * The adapter, which loads all list data, is built before setAdapter, and the indicator is
	 * bound only after the pager has its adapter so it can read titles and icons from it.
	 */
	public OverviewSub(View view, Launcher launcher, FragmentManager fragment) {
		mLauncher = launcher;
		mContext = mLauncher.getApplicationContext();
		mResources = mContext.getResources();
		mParent = view;
		mViewPager = (ViewPager) mParent.findViewById(R.id.over_pager);
		tabs = mResources.getStringArray(R.array.overview_tabs);
		mOverFragmentAdapter = new OverFragmentAdapter(
				fragment);
		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.over_indicator);
		mViewPager.setAdapter(mOverFragmentAdapter);

		indicator.setViewPager(mViewPager);
	}

	/**
	 * Index 0 reloads themes and index 1 wallpapers; any other value does nothing.
	 */
	public void updateData(int index) {
		mOverFragmentAdapter.updateData(index);
	}

	public void setCurrentPage(int page) {
		mViewPager.setCurrentItem(page);
	}
	/**
	 * Mask 0 is the theme page and mask 1 the wallpaper page; the effect mask is left alone.
	 */
	@Override
	public void onThemeChange() {
		mOverFragmentAdapter.updateMask(0);
		mOverFragmentAdapter.updateMask(1);
	}
	public void updateMask(int index) {
		mOverFragmentAdapter.updateMask(index);
	}

	/**
	 * Holds its four fragments for its whole life, so getItem returns the same instances on every
	 * call instead of creating new ones.
	 */
	class OverFragmentAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
		// Add page
		OverviewFragment fragment;
		// Theme page
		OverviewFragment fragment1;
		// Wallpaper page
		OverviewFragment fragment2;
		// Slip effect page
		OverviewFragment fragment3;
		/**
		 * These list objects are shared with the fragments by reference; the get*Data methods
		 * clear and refill the same objects rather than replacing them.
		 */
		public ArrayList<LocalInfo> themeInfos = new ArrayList<LocalInfo>();
		public ArrayList<LocalInfo> wallpaperInfos = new ArrayList<LocalInfo>();
		public ArrayList<LocalInfo> effectInfos = new ArrayList<LocalInfo>();
		public ArrayList<LocalInfo> addInfos = new ArrayList<LocalInfo>();
		/**
		 * Masks are passed to the fragments as titles; theme and wallpaper masks start as the
		 * current path and are reset to "" by updateMask, while the effect mask is the current
		 * effect's name or null.
		 */
		private String wallpaperMask;
		private String themeMask;
		private String effectMask;
		int themeWidth;
		int themeHeight;
		int wallpaperWidth;
		int wapllpaperHeight;
		/**
		 * init must run first because the fragments take the lists, masks and grid sizes it fills;
		 * the add fragment gets neither a title nor a grid size, and the effect fragment gets a
		 * title but no grid size.
		 */
		public OverFragmentAdapter(FragmentManager fm) {
			super(fm);
			init();
			fragment = new OverviewFragment(addInfos);
			fragment1 = new OverviewFragment(themeInfos);
			fragment1.setTitle(themeMask);
			fragment1.setGridSize(themeWidth, themeHeight);
			fragment2 = new OverviewFragment(wallpaperInfos);
			fragment2.setTitle(wallpaperMask);
			fragment2.setGridSize(wallpaperWidth, wapllpaperHeight);
			fragment3 = new OverviewFragment(effectInfos);
			fragment3.setTitle(effectMask);
			// Branches on info.index, which getAddData sets to each entry's position in
			// overview_item_add: 0 folder, 1 apps, 2 widgets, 3 sort, 4 weather view, 5 search
			// view, 6 and 7 custom app shortcuts.
			fragment.setItemClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final LocalInfo info = (LocalInfo) view.getTag();
					// A folder needs at least one free cell, and its selection limit is the grid
					// size, e.g. 4 columns by 5 rows allows 20 apps.
					if (info.index == 0) {
						ArrayList<int[]> space = applyGetSpace();
						if (space != null && space.size() > 0) {
							LauncherAppState app = LauncherAppState.getInstance();
							if (app != null && app.getDynamicGrid() != null) {
								DeviceProfile grid = app
										.getDynamicGrid().getDeviceProfile();
								int mMaxCountX = (int) grid.numColumns;
								int mMaxCountY = (int) grid.numRows;
								int mMaxNumItems = mMaxCountX * mMaxCountY;
								if (mMaxNumItems > 0){
									AppSelectDialog dialog = new AppSelectDialog(
											mLauncher,
											mLauncher.getAllApps(), true,
											mMaxNumItems);
									dialog.setTitle(Setting.GetText(mContext,"folder_name"))
											.setConfirmButton(Setting.GetText(mLauncher,"Confirm"),
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															AppSelectDialog aDialog = (AppSelectDialog) dialog;
															final ArrayList<AppInfo> infos = aDialog
																	.getSelectedItems();
	
															// The folder goes into the first free cell; with
															// nothing selected nothing is added.
															if (infos.size() > 0) {
																int[] cell = space.get(0);
		
																mLauncher.addAllAppsFolder(
																		infos,
																		mLauncher.getCurrentPageScreenId(),
																		cell[0],
																		cell[1],
																		aDialog.getTitle());
															}
														}}
											).setCancelButton(Setting.GetText(mLauncher,"Cancel"),
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															dialog.cancel();
														}
	
													}).show();
								}
							}
						}
					} else if (info.index == 1) {
						ArrayList<int[]> space = applyGetSpace();
						if (space != null && space.size() > 0) {
							// The selection limit passed here is the number of free cells on the
							// current page.
							AppSelectDialog dialog = new AppSelectDialog(
									mLauncher, mLauncher.getAllApps(), false,
									space.size());
							dialog.setTitle(Setting.GetText(mContext,"appselect_app_title"))
									.setConfirmButton(Setting.GetText(mLauncher,"Confirm"),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													final ArrayList<AppInfo> infos = ((AppSelectDialog) dialog)
															.getSelectedItems();
													for (int i = 0; i < infos
															.size(); i++) {
														// The i-th selected app is placed in the i-th free
														// cell from getCurrentPageTempSpace.
														int[] cell = space.get(i);
														AppInfo info = infos.get(i);
														mLauncher.completeAddApplication(
																info.intent,
																LauncherSettings.Favorites.CONTAINER_DESKTOP,
																mLauncher.getCurrentPageScreenId(),
																cell[0], cell[1]);
													}}}).setCancelButton(Setting.GetText(mLauncher,"Cancel"),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.cancel();
												}
	
											}).show();
						}
					} else if (info.index == 2) {
						// Opens the all-apps view on its widgets content.
						mLauncher.showAllApps(true,
								AppsCustomizePagedView.ContentType.Widgets,
								true);
					} else if (info.index == 3) {
						mLauncher.requstSortApp(true);
					} else if (info.index == 4) {
						// Once a span is chosen, a weather view is added at a free area of that
						// size on the current page, or the out-of-space message is shown if none
						// is found.
						mLauncher.showSpansSelectDialog(mLauncher, 4, 2,
								new Launcher.SpansSelectCallback() {
	
									@Override
									public void onSelected(int spanX, int spanY) {
										int[] cell = new int[2];
										boolean isFound = mLauncher
												.getCurrentSpaceCell(cell, spanX,
														spanY);
										if (isFound) {
											// getCustomInfo can yield null, and the view is added
											// only when it does not.
											LauncherCustomInfo info = LauncherModel.getCustomInfo(
													mContext,
													mLauncher.getCurrentPageScreenId(),
													cell[0], cell[1], spanX, spanY,
													LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER);
											if (info != null)
												mLauncher.addCustomView(info);
										} else {
											mLauncher.showOutOfSpaceMessage(false);
										}
									}
								});
					} else if (info.index == 5) {
						// Same flow as the weather branch, but creates a search view.
						mLauncher.showSpansSelectDialog(mLauncher, 4, 1,
								new Launcher.SpansSelectCallback() {
									@Override
									public void onSelected(int spanX, int spanY) {
										int[] cell = new int[2];
										boolean isFound = mLauncher
												.getCurrentSpaceCell(cell, spanX,
														spanY);
										if (isFound) {
											LauncherCustomInfo info = LauncherModel.getCustomInfo(
													mContext,
													mLauncher.getCurrentPageScreenId(),
													cell[0], cell[1], spanX, spanY,
													LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SEARCH);
											if (info != null)
												mLauncher.addCustomView(info);
										} else {
											mLauncher.showOutOfSpaceMessage(false);
										}
									}
								});
					}else if(info.index == 6){
						// Indexes 6 and 7 each add one shortcut from getCustomAppIntent at the
						// first free cell; a null intent adds nothing.
						ArrayList<int[]> space = applyGetSpace();
						if (space != null && space.size() > 0) {
							int[] cell = space.get(0);
							Intent intent = LauncherModel
									.getCustomAppIntent(mContext,
											"fos_icon_app_theme");
							if (intent != null) {
								mLauncher.completeAddApplication(
										intent,
										LauncherSettings.Favorites.CONTAINER_DESKTOP,
										mLauncher.getCurrentPageScreenId(),
										cell[0], cell[1]);
							}
						}
					}else if(info.index == 7){
						ArrayList<int[]> space = applyGetSpace();
						if (space != null && space.size() > 0) {
							int[] cell = space.get(0);
							Intent intent = LauncherModel
									.getCustomAppIntent(mContext,
											"swift_style");
							if (intent != null) {
								mLauncher.completeAddApplication(
										intent,
										LauncherSettings.Favorites.CONTAINER_DESKTOP,
										mLauncher.getCurrentPageScreenId(),
										cell[0], cell[1]);
							}
						}
					}
				}
			});
			// Only TYPE_THEME entries react; the trailing entry with package "action_add" opens
			// the decor center's theme section, and any other entry applies its theme by title and
			// package.
			fragment1.setItemClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final LocalInfo info = (LocalInfo) view.getTag();
					if (info.infoType == LocalInfo.TYPE_THEME) {
						String pkgname = info.componentName.getPackageName();
						String name = info.titleName;
						if(pkgname.equals("action_add")){
							DecorCenterLauncher.openDecorCenter(mLauncher, "theme");
						}else{
						// The last flag for applyTransTheme is true only for the two package names
						// checked here.
						boolean z = pkgname.equals("jdfg")
								|| pkgname.contains("com.tornetor.theme.windowsstyle");
						Execute.applyTransTheme(mLauncher, name, pkgname, true, z);
						}
					}
				}
			});

			// TYPE_WALLPAPER entries ("mrbz", loaded local folders, trailing "action_add") set a
			// wallpaper or open the decor center; normal entries use their index: 0 live
			// wallpaper, 1 wallpaper dialog, others do nothing.
			fragment2.setItemClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final LocalInfo info = (LocalInfo) view.getTag();
					if (info.infoType == LocalInfo.TYPE_WALLPAPER) {
						final String name = info.resName;
						if(name.equals("action_add")){
							DecorCenterLauncher.openDecorCenter(mLauncher, "wallpaper");
						}else{
						// Sets the wallpaper, clears the wallpaper mask, then asks the launcher to
						// apply it, in that order.
						DecorWallpaperLocalFragment.setLocalWallpaper(mContext, name);
						updateMask(1);
						mLauncher.appWallpaper();
						}
					}else{
						if (info.index == 0) {
							DecorWallpaperLocalFragment.go_Live(mLauncher);
						}else if (info.index == 1) {
							mLauncher.startWallpaperDialog();
							
						}
					}
				}
			});
			
			// info.index is the entry's position in the workspace slip effect list, as set by
			// getEffectData.
			fragment3.setItemClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					LocalInfo info = (LocalInfo) view.getTag();
					
					mLauncher.setCurrentSlipEffect(info.index);
					// Runs after setCurrentSlipEffect, so the title reads the effect name after
					// the change.
					updateMask(2);
					mLauncher.showWorkspace(true);
				
					Setting.showToast(mContext, Setting.GetText(mContext, "overview_effect_change"));
				}
			});

		}

		/**
		 * The title is set before the items for each reloaded page.
		 */
		public void updateData(int index) {
			if (index == 0) {
				getLocalThemeData();
				fragment1.setTitle(themeMask);
				fragment1.setItems(themeInfos);
			}else if (index == 1) {
				getLocalWallpaperData();
				fragment2.setTitle(wallpaperMask);
				fragment2.setItems(wallpaperInfos);
			}
		}
		/**
		 * Indexes 0 and 1 clear their mask to ""; index 2 reads the current effect name from the
		 * workspace, or null when there is none.
		 */
		public void updateMask(int index){
			if (index == 0) {
				themeMask = "";
				fragment1.updateTitle(themeMask);
			}else if (index == 1) {
				wallpaperMask = "";
				fragment2.updateTitle(wallpaperMask);
			}else if(index == 2){
				Workspace wo = mLauncher.getWorkspace();
				effectMask =  wo == null ? null : wo.mCurrentSlipEffect.name;
				fragment3.updateTitle(effectMask);
			}
		}
		/**
		 * Returns the list unchanged; the out-of-space message appears only for an empty list, not
		 * for null, so callers check both.
		 */
		ArrayList<int[]> applyGetSpace() {
			ArrayList<int[]> space = mLauncher.getCurrentPageTempSpace();
			if (space != null && space.size() == 0) {
				mLauncher.showOutOfSpaceMessage(false);
			}
			return space;
		}

		/**
		 * Wallpaper cells are 63:47 and theme cells 9:16 of the base size, e.g. a 126px wallpaper
		 * size gives 126 / 63 * 47 = 94px high, and a 90px theme size gives 90 / 9 * 16 = 160px
		 * high.
		 */
		private void init() {
			wallpaperWidth = mResources
					.getDimensionPixelSize(R.dimen.overview_wallpaper_size);
			wapllpaperHeight = (int) (mResources
					.getDimensionPixelSize(R.dimen.overview_wallpaper_size) / 63.0f
					* 47.0f);
			themeWidth = mResources
					.getDimensionPixelSize(R.dimen.overview_theme_size);
			themeHeight = (int) (mResources
					.getDimensionPixelSize(R.dimen.overview_theme_size) / 9.0f * 16.0f);
			getLocalThemeData();
			getLocalWallpaperData();
			getEffectData();
			getAddData();
		}

		/**
		 * Each installed home entry becomes a theme LocalInfo whose ComponentName pairs its
		 * package with its bitmap name, titled with its display name.
		 */
		void getLocalThemeData() {
			themeInfos.clear();
			NoSortHashtable list = new NoSortHashtable();
			DecorThemeLocalFragment.getHomes(mContext,list,"android");
			for(int i = 0; i <list.size(); i++){
				DecorThemeLocalFragment.AppInfo ai = list.get(i);
				LocalInfo linfo = new LocalInfo(new ComponentName(ai.packageName,ai.bmpName),ai.name);
				themeInfos.add(linfo);
			}
			// The theme click listener recognizes this last entry by its "action_add" package.
			themeInfos.add(new LocalInfo(new ComponentName("action_add","fos_ov_add_action"),mContext.getString(R.string.com_add)));
			themeMask = DecorThemeLocalFragment.getCurrentThemePath();
		}

		/**
		 * Fills in fixed order: normal entries from overview_item_wallpaper with index i, then
		 * "mrbz", then one entry per loaded local wallpaper folder, then "action_add", matching
		 * the branches of the wallpaper click listener.
		 */
		void getLocalWallpaperData() {
			wallpaperInfos.clear();
			String[] names = mResources
					.getStringArray(R.array.overview_item_wallpaper);
			for (int i = 0; i < names.length; i++) {
				LocalInfo temp = new LocalInfo("fos_ov_wallpaper" + i, names[i],i);
				wallpaperInfos.add(temp);
			}
			wallpaperInfos.add(new LocalInfo("mrbz"));
			
			//本地壁纸
			ArrayList<DecorWallpaperLocalFragment.DecorWallpaperInfo> list = new ArrayList<DecorWallpaperLocalFragment.DecorWallpaperInfo>();
			DecorWallpaperLocalFragment.loadlist(mContext, list);
			for(int i = 0 ; i <list.size(); i++){
				DecorWallpaperLocalFragment.DecorWallpaperInfo wi = list.get(i);
				LocalInfo linfo = new LocalInfo(wi.dirName);
				wallpaperInfos.add(linfo);
			}
			wallpaperInfos.add(new LocalInfo(("action_add")));
			wallpaperMask = DecorWallpaperLocalFragment.getCurrentWallpaperPath(mContext);
		}
		
		/**
		 * With no workspace the list stays empty and the mask is null.
		 */
		void getEffectData() {
			effectInfos.clear();
			Workspace wo = mLauncher.getWorkspace();
			if (wo != null) { 
			 for(int i = 0; i <wo.mSlipEffectList.size(); i++){
				 SlipEffectSwitcher.SlipEffect se = wo.mSlipEffectList.get(i);
				 LocalInfo temp = new LocalInfo("fos_ov_slip" + i ,se.name,i);
				 effectInfos.add(temp); 
			 }
			}
			effectMask = wo == null ? null : wo.mCurrentSlipEffect.name;
		}

		/**
		 * Entries 0 to 3 use "fos_ov_add" plus the index as resource name, entries 4 to 7 their
		 * own names; each index matches a branch of the add click listener.
		 */
		void getAddData() {
			addInfos.clear();
			String[] names = mResources
					.getStringArray(R.array.overview_item_add);
			for (int i = 0; i < names.length; i++) {
				LocalInfo temp = null;
				if (i < 4) {
					temp = new LocalInfo("fos_ov_add" + i, names[i], i);
				} else if (i == 4) {
					temp = new LocalInfo("fos_preview", names[i], i);
				} else if (i == 5) {
					temp = new LocalInfo("fos_search_preview", names[i], i);
				}else if (i == 6) {
					temp = new LocalInfo("fos_icon_app_theme", names[i], i);
				}else if (i == 7) {
					temp = new LocalInfo("swift_style", names[i], i);
				}
				addInfos.add(temp);
			}
		}

		/**
		 * Positions beyond 3 return null.
		 */
		@Override
		public Fragment getItem(int position) {
			// Return the particular Fragment based on the given position
			if (position == 0)
				return fragment;
			else if (position == 1)
				return fragment1;
			else if (position == 2)
				return fragment2;
			else if (position == 3)
				return fragment3;
			else
				return null;
		}

		/**
		 * The modulo keeps any position inside the tabs array.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Return the Page title for the given position
			return tabs[position % tabs.length];
		}

		/**
		 * Page count follows the overview_tabs string array.
		 */
		@Override
		public int getCount() {
			// Return the number of pages available
			return tabs.length;
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}
	}

}
