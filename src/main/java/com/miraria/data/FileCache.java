package com.miraria.data;

import android.text.TextUtils;
import android.util.Log;

import com.miraria.mobiletool.Setting;

import java.io.File;
import java.io.IOException;

/**
 * 本地文件缓存管理
 */
public class FileCache {
	/**
	 * 读取本地缓存
	 * 
	 * @return null 为失败
	 */
	public static String readCache(String nameKey) {
		if (!TextUtils.isEmpty(nameKey)) {
			File file = new File(Setting.cachePath + nameKey);
			if (file.exists() && file.isFile()) {
				long expiredTime = System.currentTimeMillis() - file.lastModified();
				Log.i("lwp", nameKey + ": expiredTime=" + expiredTime / 1000);
				// The 30-minute bound decides: a file written 45 minutes ago has age 2,700,000 ms,
				// above 1,800,000, so null is returned; a modified time in the future gives a
				// negative age and is rejected too.
				if (expiredTime >= 0 && expiredTime <= 30 * 60 * 1000 && expiredTime <= 2 * 60 * 60 * 1000) {
					try {
						String content = FileUtils.readFile(file);
						if (content != null && content.contains("http://")) {
							return content;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;

	}

	/**
	 * 写入文本本地缓存
	 */
	public static void writeCache(String writeText, String nameKey) {
		if (Setting.cachePath != null && writeText.contains("http://")) {
			File file = new File(Setting.cachePath + nameKey);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			try {
				if (!file.exists())
					file.createNewFile();
				FileUtils.writeText(file, writeText);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
