/*
 * Hooks a view implements to follow launcher transitions: prepare, start, step with progress t,
 * and end, told whether animated and whether heading to the workspace.
 */
package com.tornetor.favorstyle;

import android.view.View;

interface LauncherTransitionable {
	public View getContent();

	public void onLauncherTransitionPrepare(Launcher l, boolean animated,
			boolean toWorkspace);

	public void onLauncherTransitionStart(Launcher l, boolean animated,
			boolean toWorkspace);

	public void onLauncherTransitionStep(Launcher l, float t);

	public void onLauncherTransitionEnd(Launcher l, boolean animated,
			boolean toWorkspace);
}
