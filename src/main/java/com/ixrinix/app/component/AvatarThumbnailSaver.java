/*
 * Handles an EventPool event whose data is an image path. It writes two square thumbnails of that
 * image into Setting.dataPath under fixed file names, sized 49 and 128 after Setting.scale.
 */
package com.ixrinix.app.component;

import com.ixrinix.Setting;
import com.miraria.control.EventPool;

class AvatarThumbnailSaver extends EventPool.EventCallback {
	final AccountSetting setting;
	AvatarThumbnailSaver(AccountSetting setting, EventPool pool){
		// EventCallback is an inner class of EventPool, so its constructor needs the enclosing
		// pool instance.
		pool.super();
		this.setting = setting;
	}
	@Override
	public void onEvent(EventPool.OperateEvent e) {
		String path = e.getData().toString();
		// saveBitmap reports its own write errors.
		Setting.saveBitmap(Setting.loadBitmap(path,Setting.scale( 49 ),Setting.scale( 49 )),Setting.dataPath+"userthumb_startmenu_logo.png");
		Setting.saveBitmap(Setting.loadBitmap(path,Setting.scale( 128 ),Setting.scale( 128 )),Setting.dataPath+"userthumb_logo.png");
	}
}
