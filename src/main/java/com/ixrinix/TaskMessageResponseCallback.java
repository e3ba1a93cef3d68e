/*
 * Handles the message list reply. Page 0 clears the list, the fragment parses the XML, the empty
 * view follows whether any message is left, and the end closes the refresh spinner. A failure
 * reveals the empty view only when the list is empty.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

class TaskMessageResponseCallback implements  NetworkUtils.NetworkCallback<XmlDom>
{

	TaskMessageResponseCallback(DecorTaskMessageFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onStart(String error) {
	}

	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
		if (fragment.emptyView != null)
		{
			if (fragment.messages == null || fragment.messages.size() == 0)
			{
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	public void onSuccess(XmlDom xml, String source) {
        if(fragment.pageIndex == 0 && fragment.messages != null)
        {
            fragment.messages.clear();
        }
        fragment.parseMessages(xml);
        if(fragment.emptyView != null)
        {
            if(fragment.messages == null || fragment.messages.size() == 0)
            {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else
            {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
        // When messages are present, the first one's code is stored under last_message_time and
        // the mask flag is cleared; an empty reply leaves both as they were.
        if(fragment.messages != null && fragment.messages.size() != 0)
        {
            Setting.putString(fragment.context, "last_message_time", fragment.messages.get(0).getCode());
            DecorCenter.maskVisible = false;
        }
	}

	public void onFinish(String error) {
		fragment.listView.onRefreshComplete();
	}
	
	final DecorTaskMessageFrament fragment;
}
