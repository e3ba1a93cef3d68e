package com.ixrinix.app.listener;

import android.widget.CheckBox;

/**
 * 选项勾选监听器
 */
public interface OnItemCheckListener
{
	/**
	 * 
	 * @param id 选项id
	 * @param checkBox 被点击的复选框
	 */
	void onItemChecked(int id, CheckBox checkBox);
}
