/*
 * Reuses the theme grid of DecorThemeItemFragment, with the list type fixed to mine and the owner
 * taken from the arguments.
 */
package com.ixrinix;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixrinix.app.component.LoginActivity;

/**
 * 我的主题: the themes a user bought (BuyTheme.aspx) or collected (CollectStyle.aspx, until
 * CancelCollectStyle.aspx), from GetThemeList.aspx with type "mine" and userName, in the theme grid
 * of DecorThemeItemFragment. Arguments (from DecorMineMainActivity): "username" = whose themes,
 * default the logged-in user.
 */
public class DecorTaskThemeFrament extends DecorThemeItemFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate and before onCreateView, where the first loadData reads them,
		// so the first request already carries both.
		themeType = "mine";
		userName = getArguments() != null ? getArguments().getString("username") : null;
		if (TextUtils.isEmpty(userName))
			userName = LoginActivity.getUserInfo(context).getUserName();
	}
}
