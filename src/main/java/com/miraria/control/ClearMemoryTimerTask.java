/*
 * Timer tick that refreshes memory usage unless the widget is cleaning.
 */
package com.miraria.control;

import java.util.TimerTask;

class ClearMemoryTimerTask extends TimerTask
{
	@Override
	public void run()
	{
		if (!view.isCleaning)
			view.refreshMemoryUsage();
	}

	final ClearMemeryWidgetView view;

	ClearMemoryTimerTask(ClearMemeryWidgetView widgetView)
	{
		super();
		view = widgetView;
	}
}
