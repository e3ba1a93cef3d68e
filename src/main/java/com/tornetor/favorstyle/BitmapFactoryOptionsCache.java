/*
 * SoftReferenceThreadLocal whose initial value is a new default BitmapFactory.Options object.
 */
package com.tornetor.favorstyle;

import android.graphics.BitmapFactory;

class BitmapFactoryOptionsCache extends
		SoftReferenceThreadLocal<BitmapFactory.Options> {
	@Override
	protected BitmapFactory.Options initialValue() {
		return new BitmapFactory.Options();
	}
}
