/*
 * Static screen that shows the member upgrade layout under the MemberUpgrade title and opts out of
 * BaseTitleBar's overlay mode.
 */
package com.ixrinix;

import android.os.Bundle;

import com.ixrinix.app.base.BaseTitleBar;
import com.miraria.R;

/** What members and modou are (the tip on the modou task page). */
public class VIPAndModouIntroduce extends BaseTitleBar {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decorm_vip_intro);
		setTitle(R.string.MemberUpgrade);
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
