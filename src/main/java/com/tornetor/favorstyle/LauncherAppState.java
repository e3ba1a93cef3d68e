/*
 * Keeps one LauncherAppState per process, made lazily by getInstance from the application context
 * that init stored. The constructor reads the density from resources and builds the DynamicGrid
 * and a LauncherModel whose AppFilter is named by a string resource. setLauncher points the
 * model's callbacks at the launcher, which is held only weakly.
 */
package com.tornetor.favorstyle;

import android.content.Context;

import com.tornetor.R;

import java.lang.ref.WeakReference;

/**
 * The home screen's app-wide state: the model, the display density, the dynamic grid and the
 * running launcher. init(Context) must have been called before getInstance() can make it.
 */
public class LauncherAppState {
	private static Context context;
	private static LauncherAppState instance;

	private final LauncherModel model;
	private final DynamicGrid dynamicGrid;
	private final float density;
	private WeakReference<Launcher> launcher;

	/**
	 * Only the first context is kept, as its application context, so later calls and activity
	 * contexts change nothing.
	 */
	static void init(Context context) {
		if (LauncherAppState.context == null)
			LauncherAppState.context = context.getApplicationContext();
	}

	/** The state, made on first use; null before init. */
	static synchronized LauncherAppState getInstance() {
		if (instance == null && context != null)
			instance = new LauncherAppState();
		return instance;
	}

	private LauncherAppState() {
		density = context.getResources().getDisplayMetrics().density;
		dynamicGrid = new DynamicGrid(context);
		model = new LauncherModel(context, AppFilter.create(context.getString(R.string.app_filter_class)));
	}

	/** The launcher now running gets the model's results. */
	LauncherModel setLauncher(Launcher launcher) {
		this.launcher = new WeakReference<Launcher>(launcher);
		model.initialize(launcher);
		return model;
	}

	Launcher getLauncher() {
		// Null before setLauncher, or once the launcher object has been collected.
		return launcher == null ? null : launcher.get();
	}

	LauncherModel getModel() {
		return model;
	}

	float getDensity() {
		return density;
	}

	DynamicGrid getDynamicGrid() {
		return dynamicGrid;
	}
}
