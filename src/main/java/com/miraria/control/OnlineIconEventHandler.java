/*
 * Passes the event's data, as a string URL, to the online icon fragment, which downloads the icon
 * at that URL.
 */
package com.miraria.control;

/**
 * 在线图标事件处理器
 */
class OnlineIconEventHandler extends EventPool.EventCallback
{
	final OnlineIconFragment fragment;

	OnlineIconEventHandler(OnlineIconFragment fragment, EventPool eventPool) {
		eventPool.super();
		this.fragment = fragment;
	}

	@Override
	public void onEvent(EventPool.OperateEvent event) {
		String url = event.getData().toString();
		fragment.downloadIcon(url);
	}
}
