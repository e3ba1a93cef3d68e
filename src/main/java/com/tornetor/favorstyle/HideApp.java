/*
 * Shows a full-screen panel of hidden apps over the launcher's drag layer and keeps the hidden-app
 * list in one static list of component names shared by all instances. The list is persisted
 * through Setting under HIDE_APP_KEY as "package^class:" entries; updateHideApps reloads it from
 * there and saveHideApps writes it. The add button opens AppsSelectDialog with the current hidden
 * apps preselected. Confirming saves the selection, reloads the list, and refreshes the grid and
 * the launcher's app list. Tapping a grid item launches that app.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miraria.control.RecommendCenter;
import com.miraria.mobiletool.Execute;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;

public class HideApp {

	private View mParent;
	private Launcher mLauncher;
	private GridView mGridView;
	private AppIconItem mAppIconItem;

	public HideApp(Launcher launcher) {
		mLauncher = launcher;
		mParent = LayoutInflater.from(launcher).inflate(R.layout.fos_hideapp,
				null);
		// Consumes every touch so nothing reaches the views under the panel.
		mParent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mGridView = (GridView) mParent.findViewById(R.id.appgroup);
		mAppIconItem = new AppIconItem(mLauncher);
		mGridView.setAdapter(mAppIconItem);
		mGridView.setSelector(new ColorDrawable(0));

		mParent.findViewById(R.id.add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ArrayList<AppInfo> infos = mLauncher
								.getAllApps();
						ArrayList<AppInfo> sel = getApps();

						// holdCount equals the number of apps, so any number of them can be
						// selected.
						AppsSelectDialog dialog = new AppsSelectDialog(
								mLauncher, infos, sel, false, infos.size());
						dialog.setTitle(
								Setting.GetText(mLauncher, "dek_addapp"))
								.setPositiveButton(
										Setting.GetText(mLauncher, "Confirm"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												AppsSelectDialog aDialog = (AppsSelectDialog) dialog;
												ArrayList<AppInfo> infos = aDialog
														.getSelectedApps();
												// Order matters: save to Setting first, because
												// updateHideApps rebuilds the list from the stored
												// string.
												saveHideAppsEx(mLauncher, infos);
												updateHideApps(mLauncher);
												mAppIconItem.update();
												mLauncher.refreshApps();
											}
										})
								.setNegativeButton(
										Setting.GetText(mLauncher, "Cancel"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).show();
					}
				});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid items are RecommendCenter.AppInfoEx objects, launched by their package and
				// class names.
				RecommendCenter.AppInfoEx info = (RecommendCenter.AppInfoEx)parent.getItemAtPosition(position);
				Execute.ExcuteApp(mLauncher, info.pname, info.cname);
			}
		});
	}

	/**
	 * Returns the apps from getAllApps, in that order, whose intent component is in the hidden
	 * list; entries without an intent or component are skipped, and the result is empty when
	 * nothing matches.
	 */
	public ArrayList<AppInfo> getApps() {
		ArrayList<AppInfo> temp = new ArrayList<AppInfo>();

		ArrayList<ComponentName> tApps = loadHideApps(mLauncher);

		if (tApps != null) {
			ArrayList<AppInfo> infos = mLauncher.getAllApps();
			if (infos != null && infos.size() > 0) {
				for (int i = 0; i < infos.size(); i++) {
					AppInfo info = infos.get(i);
					if (info != null && info.getIntent() != null
							&& info.getIntent().getComponent() != null) {
						ComponentName name = info.getIntent().getComponent();

						if (hasIn(name, tApps)) {
							temp.add(info);
						}
					}
				}
			}
		}

		return temp;
	}

	/**
	 * Matches only when both package names and both class names are non-null and equal; name
	 * itself must not be null.
	 */
	public boolean hasIn(ComponentName name, ArrayList<ComponentName> names) {
		if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				ComponentName tName = names.get(i);

				if (name.getPackageName() != null
						&& tName.getPackageName() != null
						&& name.getClassName() != null
						&& tName.getClassName() != null
						&& name.getPackageName().equals(tName.getPackageName())
						&& name.getClassName().equals(tName.getClassName())) {
					return true;
				}
			}
		}

		return false;
	}

	public void show() {
		// Adds the panel only when it is detached, so the same view is never added twice, then
		// fades it in from transparent over 120 ms.
		if (!isShow()) {
			DragLayer.LayoutParams lp = new DragLayer.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mLauncher.getDragLayer().addView(mParent, lp);

			mParent.setAlpha(0.0f);
			mParent.animate().alpha(1.0f).setDuration(120)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
		}
	}

	/**
	 * The panel counts as shown while its view has a parent.
	 */
	public boolean isShow() {
		return mParent.getParent() != null;
	}

	public void hide() {
		mLauncher.getDragLayer().removeView(mParent);
	}

	// hide app

	public final static String HIDE_APP_KEY = "mb_hideapp";
	/**
	 * Static, so every instance and caller sees the same list; both loadHideApps overloads return
	 * this same list object, and both ignore the context.
	 */
	private static ArrayList<ComponentName> mList = new ArrayList<ComponentName>();

	public static ArrayList<ComponentName> loadHideApps(Context context) {
		return mList;
	}

	public static ArrayList<ComponentName> loadHideApps() {
		return mList;
	}

	public static void updateHideApps(Context context) {
		// Clears first, so an empty or missing setting means no hidden apps. For example,
		// "a.b^a.b.Main:c.d^c.d.Act:" gives two entries, since split drops the trailing empty
		// piece. Each entry is split on a literal ^ into package and class, and pieces without
		// exactly one ^ are skipped.
		mList.clear();

		String str = Setting.getString(context, HIDE_APP_KEY, "");
		if (!TextUtils.isEmpty(str)) {

			String[] array = str.split(":");
			if (array != null && array.length > 0) {
				for (int i = 0; i < array.length; i++) {
					String[] pkg = array[i].split("\\^");
					if (pkg != null && pkg.length == 2) {
						mList.add(new ComponentName(pkg[0], pkg[1]));
					}
				}
			}

		}
	}

	public static void saveHideApps(Context context, ArrayList<ComponentName> apps) {
		// A null list writes nothing; an empty one stores "", which reads back as no hidden apps.
		// Each entry is followed by ":".
		if (apps != null) {
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < apps.size(); i++) {
				ComponentName name = apps.get(i);
				sb.append(name.getPackageName() + "^" + name.getClassName());
				sb.append(":");
			}

			Setting.putString(context, HIDE_APP_KEY, sb.toString());
		}
	}

	public static void saveHideAppsEx(Context context, ArrayList<AppInfo> apps) {
		ArrayList<ComponentName> names = new ArrayList<ComponentName>();

		for (AppInfo info : apps) {
			names.add(info.componentName);
		}

		saveHideApps(context, names);
	}
}
