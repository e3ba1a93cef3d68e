/*
 * Supplies a fresh BitmapFactory.Options as the loader's initial value through an overridable
 * factory.
 */
package com.tornetor.favorstyle;

import android.graphics.BitmapFactory;

class BitmapOptionsTask extends AsyncLoader {
	@Override
	protected Object initialValue() {
		return createOptions();
	}

	protected BitmapFactory.Options createOptions() {
		return new BitmapFactory.Options();
	}
}
