/*
 * Applies cleaning results and memory usage updates to a ClearMemeryWidgetView, chosen by
 * msg.what.
 */
package com.miraria.control;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.ToastHelper;

class ClearMemoryHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			if (msg.what == 0)
			{
				ToastHelper.showShortToast(R.string.clear_memery_best);
				
				view.finishCleaning();
				view.setLayerType(View.LAYER_TYPE_NONE, null);
			} else if (msg.what == 1)
			{
				view.finishCleaning();
				
				// arg1 is a percent of total memory, e.g. 20 × 2000 / 100 = 400. The product is
				// long, so the division loses nothing before scaling.
				ToastHelper.showShortToastCentered(view.context.getString(R.string.clear_memery_status, msg.arg1
						* Setting.getTotalMemory(view.context) / 100L));
				
				view.setLayerType(View.LAYER_TYPE_NONE, null);
			} else if (msg.what == 2)
			{
				// Reads the static percent shared by the widgets. At 85 or more the full ring is
				// drawn, from 75 to 84 the mid ring, and below 75 the min ring; e.g. 80 gives the
				// mid ring.
				view.percentText.setText(ClearMemeryWidgetView.memoryPercent + "%");
				if (ClearMemeryWidgetView.memoryPercent >= 85)
				{
					// Each ring bitmap is decoded once and kept on the view.
					if (view.fullCircleBitmap == null)
						view.fullCircleBitmap = BitmapFactory.decodeResource(
								view.context.getResources(), R.drawable.taskmanager_circle_full);
					view.circleImage.setImageBitmap(view.drawProgressCircle(view.fullCircleBitmap, ClearMemeryWidgetView.memoryPercent));
				} else if (ClearMemeryWidgetView.memoryPercent >= 75 && ClearMemeryWidgetView.memoryPercent < 85)
				{
					if (view.midCircleBitmap == null)
						view.midCircleBitmap = BitmapFactory.decodeResource(view.context.getResources(),
								R.drawable.taskmanager_circle_mid);
					view.circleImage.setImageBitmap(view.drawProgressCircle(view.midCircleBitmap, ClearMemeryWidgetView.memoryPercent));
				} else
				{
					if (view.minCircleBitmap == null)
						view.minCircleBitmap = BitmapFactory.decodeResource(view.context.getResources(),
								R.drawable.taskmanager_circle_min);
					view.circleImage.setImageBitmap(view.drawProgressCircle(view.minCircleBitmap, ClearMemeryWidgetView.memoryPercent));
				}
				// Boolean true in obj also ends cleaning after the redraw.
				if (msg.obj != null && (Boolean) msg.obj)
					view.finishCleaning();
			}
		} catch (Exception | Error e)
		{
		}
	}

	final ClearMemeryWidgetView view;

	ClearMemoryHandler(ClearMemeryWidgetView widgetView)
	{
		super();
		view = widgetView;
	}
}
