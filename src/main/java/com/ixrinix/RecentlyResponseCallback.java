/*
 * Turns the recent-comments XML into SignInMessage rows for the recently fragment. Page 0 clears
 * the list first. Parsing then trims an incomplete last page, appends the new rows, advances the
 * page counter on a full page and refreshes the adapter, and the empty text shows only when no
 * rows remain. A failure keeps the rows already shown and reveals the empty text only when the
 * list is empty.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.IconUtils;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class RecentlyResponseCallback  implements  NetworkUtils.NetworkCallback<XmlDom>
{
	
	RecentlyResponseCallback(DecorTaskRecentlyFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onStart(String error) {
		
	}

	public void onFinish(String error) {
		fragment.listRefresh.onRefreshComplete();
	}

	public void onSuccess(XmlDom xml, String source) {
		if(fragment.page == 0 && fragment.items != null && fragment.adapter != null)
        {
            fragment.items.clear();
            fragment.adapter.notifyDataSetChanged();
        }
        parseRecently(xml);
        if(fragment.emptyText != null)
        {
            if(fragment.items == null || fragment.items.size() == 0)
            {
                fragment.emptyText.setVisibility(View.VISIBLE);
            } else
            {
                fragment.emptyText.setVisibility(View.GONE);
            }
        }

	}

	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
		if (fragment.emptyText != null)
		{
			if(fragment.items == null || fragment.items.size() == 0)
			{
				fragment.emptyText.setVisibility(View.VISIBLE);
			}
		}
		
	}

	private void parseRecently(XmlDom xml)
	{
		List<XmlDom> list = xml.tags("Recently");
		List onemessage = new ArrayList();
		
		for(int i = 0; i < list.size(); i++)
        {
			String userName = list.get(i).text("UserName");
            String nickName = list.get(i).text("NickName");
            String time = list.get(i).text("CommentDate");
            // ContentText is stripped of tags and split at underscores: the part before the first
            // one becomes the face character and the part after it the relative path.
            String ip = IconUtils.stripTags(list.get(i).text("ContentText"));
            String content = "";
            String relativePath = "";
			// If either step throws, both keep their empty defaults.
			try {
				content = extractPrefix(ip);
				relativePath = extractSuffix(ip);
			} catch (Exception e) {
			}
			
            String address = list.get(i).text("FilePath");
            
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setCharacter(content);
            
            SignInMessage info = new SignInMessage(address,userName,time,faceInfo,relativePath);
            info.setDisplayName(nickName);
            
            onemessage.add(info);
        }
		   
		if (onemessage.size() != 0)
		{
			// drop the leftover items of an incomplete page before appending
			int extra =  fragment.items.size() % fragment.pageSize;
			int j = 0;
			while (j < extra) {
				fragment.items.remove(fragment.items.size() - 1);
				j++;
			}
			fragment.items.addAll(onemessage);
			// The page counter moves on only once the load returned a full page.
			if (onemessage.size() >= fragment.pageSize) {
				fragment.page++;
			}
			fragment.adapter.notifyDataSetChanged();
		}
		// The refresh spinner is closed here and again in onFinish.
		fragment.listRefresh.onRefreshComplete();
	}
	
	
	 /**
	  * Returns the part between the first and second underscore, or msg itself when there is none:
	  * a_b gives b, a_b_c also gives b, abc gives abc.
	  */
	 private String extractSuffix(String msg)
	    {
	        String result = msg;
	        String as[] = msg.split("_");
	        if(as.length > 1)
	        {
	            result = as[1];
	        }
	        return result;
	    }

	    /**
	     * Returns the part before the first underscore, or an empty string when msg has none: a_b
	     * gives a, abc gives an empty string.
	     */
	    private String extractPrefix(String msg)
	    {
	        String result = "";
	        String as[] = msg.split("_");
	        if(as.length > 1)
	        {
	            result = as[0];
	        }
	        return result;
	    }
	
	final DecorTaskRecentlyFrament fragment;
}
