/*
 * Bitmap loader callback for the message list. It lets the library handle the image first, then
 * puts the default chat icon on the view when the load reported a status other than 200.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.miraria.R;

class DefaultIconImageCallback extends BitmapAjaxCallback
{
	
	DefaultIconImageCallback(DecorTaskMessageFrament.MessageAdapter adapter)
	{
		holder = adapter;
	}

	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		super.callback(url, iv, bm, status);
		// Nothing is changed when there is no status, the code is 200, or there is no view.
		if(status == null || status.getCode() == 200 || iv == null)
		{
			return;
		} else
		{
			try
			{
				iv.setImageResource(R.drawable.chat_default_icon);
			}
			catch(Error err) { }
			catch(Exception ex) { }
			return;
		}

	}
	
	final DecorTaskMessageFrament.MessageAdapter holder;
}
