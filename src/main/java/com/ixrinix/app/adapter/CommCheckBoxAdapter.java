/*
 * Builds a list of check rows from a string array on top of SettingListAdapter. Each row gets its
 * array index as id and a position code that picks its rounded background, with cut lines between
 * rows. isSingleChoice switches the inherited click handling between single and multiple
 * selection.
 */
package com.ixrinix.app.adapter;

import android.content.Context;

public class CommCheckBoxAdapter extends SettingListAdapter {

	private CheckEnum checkEnum;

	/**
	 * 单选和多选
	 */
	public static enum CheckEnum {single, multi} 
	
	/**
	 * 选项构造函数
	 * @param context
	 * @param checkItems 选项字符数据
	 * @param background 多选框样式
	 * @param checkEnum 单选或多选
	 */
	public CommCheckBoxAdapter(Context context, String[] checkItems, int background, CheckEnum checkEnum) {
		super(context);
		
		this.checkEnum = checkEnum;

		if (null != checkItems && checkItems.length > 0) {
			if (checkItems.length == 1) {
				items.add(new CheckItem(checkItems[0], null, null, 0, 0, false, background));
			}
			else {
				// With three options the rows become codes 1, cut, 3, cut, 2: the first row is the
				// top, the last is the bottom and the rest are middle, and no cut follows the
				// last. A lone option gets code 0.
				for (int i = 0; i < checkItems.length; i++) {
					if (0 == i) {
						items.add(new CheckItem(checkItems[i], null, null, i, 1, false, background));
						addCut();
					}
					else if (i == checkItems.length - 1) {
						items.add(new CheckItem(checkItems[i], null, null, i, 2, false, background));
					}
					else {
						items.add(new CheckItem(checkItems[i], null, null, i, 3, false, background));
						addCut();
					}
				}
			}
		}
	}

	@Override
	protected boolean isSingleChoice() {

		return checkEnum == CheckEnum.single;
	}
}
