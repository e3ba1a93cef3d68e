/*
 * Click handler for the menu dialog's buttons. Each button's Integer tag (0 to 5) picks the
 * action, and the dialog is dismissed afterwards for any tag.
 */
package com.tornetor.favorstyle;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final Launcher launcher;

	@Override
	public void onClick(View view) {
		switch (((Integer) view.getTag()).intValue()) {
		case 0:
			// The desktop menu opens only while the pager is still and the apps screen is hidden.
			if ((!launcher.desktopPager.isPageMoving()) && (!launcher.isAppsShowing())) {
				launcher.openDesktopMenu();
			}

			break;
		case 1:
			launcher.openOnlineResource("theme");

			break;
		case 2:
			launcher.openOnlineResource("wallpaper");

			break;
		case 3:
			launcher.openOnlineResource("fonts");

			break;
		case 4:
			launcher.openSettings();

			break;
		case 5:
			launcher.showAbout();
		}

		launcher.menuDialog.dismiss();
	}

	MenuClickListener(Launcher launcher) {
		this.launcher = launcher;
	}
}
