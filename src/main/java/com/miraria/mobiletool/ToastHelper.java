/*
 * Shows toasts with the app's own layout. Each overload ends in showCustomToast, which inflates
 * toast_layout, puts the text into toast_name and shows the toast at the given gravity and
 * vertical offset. Overloads without a Context use Setting.getContext(). Resource ids are turned
 * into strings and shown at the bottom, and showToast always uses an offset of 100.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraria.R;

public class ToastHelper {

	public static void showShortToast(int content) {
		Context context = Setting.getContext();

		showToastResource(context, Toast.LENGTH_SHORT, content);
	}
	
	public static void showShortToastCentered(String content){
		showToast(Setting.getContext(),
				Toast.LENGTH_SHORT,
				content, Gravity.CENTER);
	}

	public static void showShortToast(Context context, int content) {
		showToastResource(context, Toast.LENGTH_SHORT, content);
	}

	public static void showLongToast(int content) {
		Context context = Setting.getContext();

		showToastResource(context, Toast.LENGTH_LONG, content);
	}

	public static void showLongToastCentered(Context context, String content){
		showToast(context, Toast.LENGTH_LONG,
				content, Gravity.CENTER);
	}
	
	public static void showLongToastBottom(String content) {
		Context context = Setting.getContext();
		showToast(context, Toast.LENGTH_LONG, content,
				Gravity.BOTTOM);
	}

	public static void showLongToastWithGravity(String content, int gravity) {
		Context context = Setting.getContext();
		showToast(context, Toast.LENGTH_LONG, content,
				gravity);
	}

	/**
	 * content is a string resource id resolved through the context.
	 */
	public static void showToastResource(Context context, int length, int content) {
		showToast(context, length, context.getString(content),
				Gravity.BOTTOM);
	}

	public static void showToast(Context context, int length, String content, int gravity) {
		showCustomToast(context, length, content, gravity, 100);
	}
	
	/**
	 * The text is set on the inflated TextView because setView replaces the view that makeText
	 * created. yoffset is measured from the edge picked by gravity.
	 */
	public static void showCustomToast(Context context, int length, String content, int gravity, int yoffset) {
	
		Toast toast = Toast.makeText(context, content,
				length);
 
		View layout = RelativeLayout.inflate(context, R.layout.toast_layout, null);
		
		TextView txtName = (TextView) layout.findViewById(R.id.toast_name);

		toast.setView(layout);

		txtName.setText(content);
		toast.setGravity(gravity, 0, yoffset);
		toast.show();
	}
	
}
