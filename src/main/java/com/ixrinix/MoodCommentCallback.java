/*
 * Handles the reply to posting a mood comment. On success it shows a toast chosen by the reply's
 * success element and closes the activity. A network failure does nothing, which leaves the
 * activity open.
 */
package com.ixrinix;

import android.widget.Toast;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

class MoodCommentCallback implements  NetworkUtils.NetworkCallback<XmlDom>
{

	MoodCommentCallback(DecorTaskMoodActivity activity)
	{
		this.activity = activity;
	}

	public void onStart(String error) {
		
	}
	
	public void onFinish(String error)
	{
		
	}

	public void onSuccess(XmlDom xml, String source)
	{
		handleResult(xml);
	}
	

	 private void handleResult(XmlDom xml)
	    {
	        String result = xml.text("success");
	        boolean ok = false;
	        // Only the exact text ok counts as success; any other value shows the failure toast.
	        if("ok".equals(result))
	        {
	            ok = true;
	        }
	        if(ok)
	        {
	            Toast.makeText(activity.context, activity.context.getString(R.string.published_comment_success), Toast.LENGTH_SHORT).show();
	        } else
	        {
	            Toast.makeText(activity.context, activity.context.getString(R.string.published_comment_fail), Toast.LENGTH_SHORT).show();
	        }
	        activity.finish();
	    }


	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
		
	}
	
	final DecorTaskMoodActivity activity;
}
