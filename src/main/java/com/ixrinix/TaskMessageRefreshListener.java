/*
 * Pull-to-refresh handler for the message list; both directions hide the keyboard and reload. A
 * pull down resets pageIndex to 0 so the response callback clears the list, and a pull up moves to
 * the next page.
 */
package com.ixrinix;

import android.widget.ListView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class TaskMessageRefreshListener implements  PullToRefreshBase.OnRefreshListener2<ListView>
{
	TaskMessageRefreshListener(DecorTaskMessageFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Setting.hideInputMethod(fragment.context);
		fragment.pageIndex = 0;
		fragment.loadMessages(false);

	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Setting.hideInputMethod(fragment.context);
		fragment.pageIndex++;
		fragment.loadMessages(false);

	}
	
	final DecorTaskMessageFrament fragment;
}
