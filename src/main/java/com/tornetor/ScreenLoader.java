/*
 * Transition activity that applies a theme carried in its launching intent, handles font change
 * requests and hands off to Launcher. A theme intent rewrites and persists the theme, font and
 * wallpaper settings in Setting, then starts Launcher in a new task. onResume always starts
 * Launcher, reloads the font if the Para extra asked for a font change, and then finishes.
 */
package com.tornetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velneno.mobiletool.ThemeData;
import com.miraria.control.LaunchAppManager;
import com.miraria.data.FileUtils;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.IconUtils;
import com.tornetor.favorstyle.Launcher;
import com.tornetor.favorstyle.PinYinPagedViewController;
import com.tornetor.favorstyle.weather.WeatherDataCache;

import java.io.File;
import java.io.IOException;

/**
 * 过渡加载窗口
 */
public class ScreenLoader extends Activity {
	private boolean fontChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 硬件加速

		if (Setting.initFlag == 0) {
			Setting.init(this);
		}

		Setting.getInstance().attachActivity(this);

		applyThemeFromIntent(getIntent());
	}

	private void copyThemeResources() {
		// Copies the theme's android resources into the cache after wiping the old copy.
		// themeResPath moves to the cache copy only after a successful copy. If the source is
		// missing, the cache folder is left empty and the path stays unchanged.
		File sourceFile = new File(Setting.themeRootPath + "/theme_res/android/");
		File destFile = new File(getCacheDir() + "/theme_res/android/");

		FileUtils.deletePath(destFile.getAbsolutePath());
		if (!destFile.exists()) {
			destFile.mkdirs();
		}
		if (sourceFile.exists()) {
			try {
				FileUtils.copyRecursively(sourceFile, destFile);
				Setting.themeResPath = destFile.getPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// applyThemeFromIntent fully handles theme intents. Any other intent becomes the current
		// one, so handleFontParam reads its Para extra before Launcher starts.
		if (!applyThemeFromIntent(intent)) {
			setIntent(intent);
			launchLauncher();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset before launchLauncher, which may set it again through handleFontParam.
		fontChanged = false;
		launchLauncher();
		if (fontChanged) {
			Setting.reloadFont(getApplicationContext());
			fontChanged = false;
			restartLauncher(false);
		}
		// The launcher is on its way: Back from it must not come here and start it again.
		finish();
	}

	/**
	 * Returns true only when the intent carries the theme extra and every step runs. A missing
	 * ThemeData object or any other exception is printed and returns false, and onNewIntent then
	 * treats the intent as an ordinary launch.
	 */
	private boolean applyThemeFromIntent(Intent intent) {
		try {
			if (intent != null) {
				if (intent.hasExtra("{00D2DF54-B448-415F-AB7C-E0C6B6D3E608}")) {
					ThemeData themeData = intent.getParcelableExtra("{00D2DF54-B448-415F-AB7C-E0C6B6D3E608}");
					String para = intent.getStringExtra("Para");
					boolean isNeedRestart = false;
					if (para != null) {
						if (para.equals("restart")) {
							isNeedRestart = true;
						}
					}

					// Resources are copied before applyTheme runs, so applyTheme sees the updated
					// themeResPath.
					copyThemeResources();

					Setting.themeName = themeData.name;//名称
					if (themeData.packageName.equals("clfg")) {
						Setting.themePackage = "";
					} else {
						Setting.themePackage = themeData.packageName;//包名
					}
					Setting.themeLoaded = false;
					Setting.themeSwitching = true;
					Setting.setThemeSwitching(this, true);

					Setting.putString(this, "ThemeName", Setting.themeName);//名称
					Setting.putString(this, "ThemePackage", Setting.themePackage);//包名
					Setting.putString(this, "ThemePackageForFavor", Setting.themePackage);

					resetFontAndWallpaper();

					Setting.applyTheme();

					restartLauncher(isNeedRestart);
					return true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns the font and decor choices to their defaults: no current font, icon mask on,
	 * workspace text off, and the wallpaper flag set to the string true. The cached bg_v.jpg is
	 * deleted before refreshWallpaper runs.
	 */
	private void resetFontAndWallpaper() {
		Setting.currentFontName = "";
		Setting.putString(this, "CurrentFontName", Setting.currentFontName);
		Setting.putString(this, "DecorCurrentWallpaper", "");
		Setting.putString(this, "DecorCurrentFont", "");
		Setting.isShowIconMask = true;
		Setting.putBoolean(this, "isShowIconMask", Setting.isShowIconMask);
		Setting.isShowWorkspaceText = false;
		Setting.putBoolean(this, "isShowWorkspaceText", Setting.isShowWorkspaceText);
		Setting.putString(this, "FAVOR_SET_WALLPAPER", "true");

		File image = new File(Setting.wallpaperDir + "bg_v.jpg");
		if (image.exists()) {
			image.delete(); //删除缓存的壁纸
		}
		Setting.refreshWallpaper(this);
	}


	private void launchLauncher() {
		handleFontParam();
		Intent mainIntent = new Intent(this, Launcher.class);
		if (mainIntent != null) {
			startActivity(mainIntent);
		}
	}

	private void handleFontParam() {
		String para = getIntent().getStringExtra("Para");
		if (para != null) {
			if (para.startsWith("DecorCurrentFont_")) {
				fontChanged = true;
				String fontName = "";
				if (para.equals("DecorCurrentFont_Delete")) {//删除字体
					fontName = "";
				} else {//修改字体
					// For example, DecorCurrentFont_Kai stores Kai.
					fontName = para.substring("DecorCurrentFont_".length());
				}
				Setting.putString(this, "DecorCurrentFont", fontName);
			}
		}
	}

	private void restartLauncher(boolean reset) {
		startLauncher(this);
	}

	public static void startLauncher(Context context) {
		if (context != null) {
			try {
				Intent i = new Intent();
				// NEW_TASK lets a context that is not an Activity start Launcher.
				// onLauncherStarted runs only if startActivity did not throw, and any failure is
				// dropped silently.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(context, Launcher.class);
				context.startActivity(i);
				Setting.onLauncherStarted(context);
			} catch (Exception ex) {
			}
		}
	}

	public static void initializeAppState(Context context) {
		// Reloads in this order: app list, weather cache cleared, settings reread, Setting.init,
		// icons, launch app list, and finally the pinyin controller if one exists. Errors from
		// that last step are ignored.
		AppListManager.onResume(context);
		WeatherDataCache.clearInstance();
		Setting.reloadSettings(context);
		Setting.init(context);
		IconUtils.loadIcons(context);
		LaunchAppManager.getInstance(context).refresh();
		try {
			PinYinPagedViewController controller = PinYinPagedViewController.getInstance();
			if (controller != null) {
				controller.reload();
			}
		}
		catch (Exception e) {
		}
	}
}
