/*
 * Copies the keyword carried by an event into the recommend center's search box, replacing any
 * text already there; the center is reached through the holder.
 */
package com.miraria.control;

/**
 * 推荐中心事件处理器
 */
class RecommendCenterEventHandler extends EventPool.EventCallback
{
	final RecommendCenter.KeywordHolder holder;

	RecommendCenterEventHandler(RecommendCenter.KeywordHolder holder, EventPool eventPool) {
		eventPool.super();
		this.holder = holder;
	}

	@Override
	public void onEvent(EventPool.OperateEvent event) {
		String keyword = event.getData().toString();
		holder.center.searchEdit.setText(keyword);
	}
}
