/*
 * Keeps the device's launcher activities as one stored comma-separated string under "ListApp",
 * with each entry written "package:class^label", and mirrors them in the static appCache keyed by
 * "package:class". loadAppList reads that string, calls reloadAppList (which runs buildAppList)
 * when isAppListOutdated reports a change, and then fills appCache from the string only if the
 * cache is empty. The icon methods resolve an activity's picture from a custom icon file first.
 * When there is no such file, they use a theme or skin icon from LaunchAppManager's shortcuts,
 * then the activity's own icon, and on errors the raw icon or the package manager's default icon.
 * The static windowsMode flag picks the theme name.
 */
package com.miraria.mobiletool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miraria.R;
import com.miraria.control.LaunchAppManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListManager {

	private static int defaultLimit = 100;

	/**
	 * Filled by buildAppList after clearing it, and by loadAppList only when it is empty, so a
	 * changed stored string reaches the cache only through buildAppList or after the cache has
	 * been cleared.
	 */
	public static NoSortHashtable appCache = new NoSortHashtable();
	public static Map<String, List<AppInfo>> appListsByKey = new HashMap<String, List<AppInfo>>();
	public static Map<String, List<Integer>> iconIndexesByKey = new HashMap<String, List<Integer>>();

	/**
	 * Read only through getWindowsMode, which getThemeName uses to choose between "windows" and
	 * "android".
	 */
	public static boolean windowsMode;
	
	public static String getThemeName(){
		if(getWindowsMode()){
			return "windows";
		}else{
			return "android";
		}
	}


	
	/**
	 * Returns true at once for an empty string or when Setting.appListChanged is set. Otherwise
	 * the count check runs only while Setting.checkAppCount is set, and that flag is cleared
	 * first, so one check is made per time it is raised. For example, "a:A^X,b:B^Y" has 2 entries,
	 * and 3 launcher activities make the result true. A failing package query or running out of
	 * memory leaves the result false.
	 */
	public static boolean isAppListOutdated(String listApp) {
		// Stored entries look like ",package:activity^label,"
		boolean found = false;

		if (listApp.equals("") || Setting.appListChanged) {
			found = true;
		} else {
			if (Setting.checkAppCount) {
				Setting.checkAppCount = false;
	
				try {
	
					listApp = "," + listApp + ",";
	
					if (listApp.startsWith(",")) {
						listApp = listApp.substring(1);
					}
	
					if (listApp.endsWith(",")) {
						listApp = listApp
								.substring(0, listApp.length() - 1);
					}
	
					// The list is outdated when the number of launcher activities changed
					Intent intent = new Intent(Intent.ACTION_MAIN, null);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					try {
						// split drops trailing empty strings, so a stray final comma does not add
						// to the entry count.
						found = listApp.split(",").length != (Setting.packageManager
								.queryIntentActivities(intent, 0).size());
					} catch (Exception ex1) {
	
					}
	
				} catch (OutOfMemoryError e) {
				}
			}
		}

		return found;
	}

	/**
	 * Must run isAppListOutdated before parsing, because a rebuild replaces both the string and
	 * the cache. The returned table is the shared static appCache, not a copy.
	 */
	public static NoSortHashtable loadAppList(Context context) {
		String listApp = Setting.getString(context, "ListApp",
				"");
		
		if(isAppListOutdated(listApp)){
			// Cleared before the rebuild so the next call does not rebuild again unless another
			// change is flagged.
			Setting.appListChanged = false;
			listApp =  AppListManager.reloadAppList(context);
		}
	
		
		if (appCache == null || appCache.size() <= 0) {
			String[] apps = listApp.split(",");
			for (int i = 0; i < apps.length; i++) {
				String packageString = apps[i];
				AppInfo appInfo=null;
				
				// Entries without exactly one '^' are skipped. Each kept entry's component part
				// must contain ':'. For example, "com.x:com.x.Main^Mail" gives the label "Mail",
				// the package "com.x" and the class "com.x.Main".
				if(packageString.split("\\^").length == 2){
					String label = packageString.split("\\^")[1];
					String packageName = packageString.split("\\^")[0].split(":")[0];
				    String className = packageString.split("\\^")[0].split(":")[1];

					appInfo = new AppInfo();
					appInfo.label = label;
				    appInfo.packageName = packageName;
				    appInfo.className = className;
				    appInfo.versionName = "";
				    // Entries whose package is this exact name are parsed but left out of the
				    // cache here, though buildAppList does add them.
				    if(!appInfo.packageName.equals("com.velneno")){
				    	appCache.put(packageName + ":" + className, appInfo);
				    }
				}
			}
		}
		return appCache;
	}

	public static Bitmap getAppIconBitmap(Context context, AppInfo app) {

		// Goes through the BitmapCache instance keyed by package and class, not straight to
		// getIconBitmap.
		return BitmapCache.getInstance(context).loadBitmap(app.packageName, app.className);
	}

	public static Drawable getAppIconDrawable(Context context, AppInfo app) {
		if (app == null)
			return null;

		Drawable dr = getIconDrawable(context, app.packageName, app.className);

		return dr;
	}

	/**
	 * The pair "a"/"a" marks the add placeholder and gets the add drawable. Otherwise the sources
	 * are tried in order: a custom icon file scaled to Setting.iconSize on both sides, then a
	 * themed shortcut icon, then the activity's own icon masked by IconUtils.
	 */
	public static Bitmap getIconBitmap(Context context, String packageName, String className) {
		Bitmap bitmap = null;
		boolean done = false;

        if(packageName.equals("a") && className.equals("a")){
        	return  Setting.loadBitmap(context, R.drawable.add);
        	
        }
		try {

                File fLarge = new File(Setting.getCustomIconPath(packageName, className));
                if(fLarge.exists()){
                    Bitmap bigBitmap = Setting
                            .decodeBitmap(Setting.getCustomIconPath(packageName,
                                            className), Setting.iconSize,
                                    Setting.iconSize);
                    bitmap = IconUtils.createIcon(new BitmapDrawable(bigBitmap), context);
                    done = true;
                    							
                }else{

    				// getActivityInfo throws for a component the package manager does not know,
    				// and the outermost catch turns that into a null result.
    				ComponentName componentName = new ComponentName(packageName, className);
    				final android.content.pm.ActivityInfo activityInfo = Setting.packageManager
    						.getActivityInfo(componentName, 0);

                    // The inner catch for Error also takes an OutOfMemoryError raised inside the
                    // inner try, so the outer handler only sees memory errors thrown while the
                    // inner catch blocks reload the raw icon.
                    try {
                        try {
                            // Themed icons are skipped when the user prefers original icons, and
                            // the shortcut table is looked up by class name alone.
                            if (!Setting.useOriginalIcons()) {

                                Object item = LaunchAppManager.getInstance(context).shortcuts.get(className);

                                if (item != null) {
                                    LaunchAppManager.AppEntry app = (LaunchAppManager.AppEntry) item;
                                    Drawable d = null;

                                    // An empty themePackage means the built-in skin, and any other
                                    // value means icons come from the installed theme.
                                    if (Setting.themePackage.equals("")) {
                                        d = Setting.getDefaultSkinIcon(context, app.iconName);
                                    } else {
                                        d = Setting.readDrawable(context, app.iconName, true);
                                    }

                                    if (d != null) {
                                        bitmap = IconUtils.createIcon(d, context);
                                        done = true;

                                        // Detaches the drawable once its pixels are drawn into the
                                        // new bitmap.
                                        d.setCallback(null);
                                    }

                                }
                            }

                            if (!done) {
                                Drawable icon = activityInfo.loadIcon(Setting.packageManager);
                                bitmap = IconUtils.createMaskedIcon(className, icon, context);

                                icon.setCallback(null);
                            }
                        } catch (Exception e) {
                            // This cast needs the activity icon to be a BitmapDrawable. A
                            // ClassCastException here reaches the outermost catch and gives null.
                            bitmap = ((BitmapDrawable) activityInfo.loadIcon(Setting.packageManager)).getBitmap();
                        } catch (Error error) {
                            bitmap = ((BitmapDrawable) activityInfo.loadIcon(Setting.packageManager)).getBitmap();
                        }
                    } catch (OutOfMemoryError error){
                        bitmap = ((BitmapDrawable) getDefaultIcon()).getBitmap();
                    }

				}

			
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}
	

	/**
	 * Returns false for any theme package containing the windows-style name. The favor-style
	 * package gives true whatever themeStyle says. Otherwise the result is true unless themeStyle
	 * is "windowsstyle". For example, an empty themePackage with themeStyle "windowsstyle" gives
	 * false.
	 */
	public  static boolean isNonWindowsTheme(){
		
		boolean result=false;
		
		if(!Setting.themePackage.contains("com.velneno.theme.windowsstyle")){
			if(Setting.themePackage.contains("com.velneno.theme.favorstyle")){
				result = true;
			}else{
				if(!Setting.themeStyle.equals("windowsstyle")){
					result = true;
				}
			}
		}
		return result;
	}
	public static boolean getWindowsMode() {
		return windowsMode;
	}

	public static void setWindowsMode(boolean mode) {
	    windowsMode = mode;
	}

	
	/**
	 * Uses a themed icon only when the intent URI names a component whose class is in
	 * LaunchAppManager's shortcuts. Any other case, including an empty intent, a shortcut with no
	 * usable drawable or a swallowed OutOfMemoryError, ends in the masked fallback icon.
	 */
	public static Bitmap getIconBitmapOrFallback(Context context, String intent, Drawable fallbackIcon){
		LaunchAppManager app = LaunchAppManager.getInstance(context);
 		Drawable iconImage = null;
		
		if(!intent.equals("")){
			String className =  extractComponentClass(intent);
			
			if(!className.equals("") && !className.equals(intent)){
				Object item = app.shortcuts.get(className);
				if (item != null) {
					try{
						LaunchAppManager.AppEntry appEntry = (LaunchAppManager.AppEntry) item;
		
						boolean defaultSkin = Setting.themePackage.equals("");
		
						String fileName;
		
						// A shortcut entry without a class name keeps its custom icon per package
						// instead of per activity.
						if(appEntry.className.equals("")){
							fileName = Setting.getPackageIconPath(appEntry.packageName);
						} else{
							fileName = Setting.getCustomIconPath( appEntry.packageName, appEntry.className);
						}
		
						if (new File(fileName).exists()) {
							iconImage = new BitmapDrawable(BitmapFactory.decodeFile(fileName));
							
						}
						
		
						if (iconImage == null) {
							if (defaultSkin) {
								iconImage = Setting.getDefaultSkinIcon(context, appEntry.iconName);
							} else {
								iconImage = Setting.readDrawable(context, appEntry.iconName, true);
							}
						}
		
						if (iconImage  != null) {
							Bitmap bitmap1 = IconUtils.createIcon(iconImage, context);
							
							iconImage.setCallback(null);
							
							return bitmap1;
						}
		            }catch(OutOfMemoryError e){
		            	
		            }
				}
			} 
		}
		
		
		// The mask is looked up with the whole intent string where getIconBitmap uses the class
		// name.
		return IconUtils.createMaskedIcon(intent, fallbackIcon, context);

	}
	
	/**
	 * Follows the same source order as getIconBitmap but wraps every bitmap in a BitmapDrawable.
	 * On Exception or Error it returns the activity's drawable as loaded, with no cast, so icons
	 * that are not bitmaps still come back.
	 */
	public static Drawable getIconDrawable(Context context, String packageName,
			String className) {

		Drawable dr = null;
		boolean done = false;

        if(packageName.equals("a") && className.equals("a")){
            dr = new BitmapDrawable(Setting.loadBitmap(context, R.drawable.add));
        }else{
            try {
                File fLarge = new File(Setting.getCustomIconPath(packageName, className));
                if(fLarge.exists()){
                    Bitmap bigBitmap = Setting
                            .decodeBitmap(Setting.getCustomIconPath(packageName,
                                            className), Setting.iconSize,
                                    Setting.iconSize);

                    Bitmap bitmap1 = IconUtils.createIcon(new BitmapDrawable(bigBitmap), context);
                    dr = new BitmapDrawable(bitmap1);
                    done = true;
                }else {
    				ComponentName componentName = new ComponentName(packageName, className);
    				final android.content.pm.ActivityInfo activityInfo = Setting.packageManager
    						.getActivityInfo(componentName, 0);

                    try{
                        try{
                            if(!Setting.useOriginalIcons()){

                                Object item = LaunchAppManager.getInstance(context).shortcuts.get(className);

                                if (item != null) {
                                    LaunchAppManager.AppEntry app = (LaunchAppManager.AppEntry) item;
                                    Drawable d = null;

                                    if (Setting.themePackage.equals("")) {
                                        d = Setting.getDefaultSkinIcon(context, app.iconName);
                                    } else {
                                        d = Setting.readDrawable(context, app.iconName, true);
                                    }

                                    if (d != null) {
                                        Bitmap bitmap1 = IconUtils.createIcon(d, context);
                                        dr = new BitmapDrawable(bitmap1);
                                        done = true;
                                        d.setCallback(null);

                                    }
                                }
                            }

                            if (!done) {
                                Drawable icon = activityInfo.loadIcon(Setting.packageManager);
                                Bitmap bitmap = IconUtils.createMaskedIcon(className, icon, context);
                                dr = new BitmapDrawable(bitmap);
                                icon.setCallback(null);

                            }
                        }catch (Exception e){
                            dr = activityInfo.loadIcon(Setting.packageManager);
                        } catch (Error error) {
                            dr = activityInfo.loadIcon(Setting.packageManager);

                        }
                    } catch (OutOfMemoryError e){
                        dr = getDefaultIcon();
                    }

                }

			} catch (Exception e) {
				dr = null;
			}
        }
		
		return dr;
	}

    private static Drawable defaultIcon = null;

    /**
     * Loaded from the package manager on first need and then shared by both icon methods, which
     * use it only after an OutOfMemoryError.
     */
    private static Drawable getDefaultIcon() {
            if(defaultIcon == null){
                defaultIcon = Setting.packageManager.getDefaultActivityIcon();
            }

        return defaultIcon ;

    }

    public static void onPackageEvent(String packageName, String action) {}

	public static void onResume(Context c) {
	}

	public static void onPause(Context c) {
	}

	public static String reloadAppList(Context c) {
		// Builds without version names, so every AppInfo it makes has an empty versionName.
		return buildAppList(c, false);

	}

	/**
	 * Every field starts as an empty string, never null, and versionName stays empty unless
	 * buildAppList is asked for version names.
	 */
	public static class AppInfo {
		public String label;
		public String packageName;
		public String className;
		public String versionName;

		public AppInfo() {
			label = "";
			packageName = "";
			className = "";
			versionName = "";
		}

	}

    /** True when the screen is narrower than a dialog of 400 scaled pixels. */
    public static boolean isSmallScreen() {
        return Setting.screenWidth < Setting.scale(400);
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // Any exception, such as an unknown package name, leaves packageInfo null, so the
            // result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {}

        return packageInfo != null;
    }

	/**
	 * Clears appCache, rebuilds it from the launcher activities, and stores the joined
	 * "package:class^label" string under "ListApp". If the package query throws, the cache and
	 * string built so far are still trimmed and stored.
	 */
	public static String buildAppList(Context c, boolean containsDefaultMark) {
		String result = "";
		appCache.clear();

		String customTitles = Setting.getString(c, "CustomeAppTitle", "");
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			final List<ResolveInfo> apps = Setting.packageManager
					.queryIntentActivities(intent, 0);
		 
			// Walks the query result from last to first, so the stored string lists activities in
			// reverse query order.
			for (int i = apps.size() - 1; i >= 0; i--) {
				final ResolveInfo info = apps.get(i);

				final CharSequence labelSeq = info
						.loadLabel(Setting.packageManager);
				String label = labelSeq.toString();

				final String packageName = info.activityInfo.packageName;
				final String className = info.activityInfo.name;

				String versionName = "";
				if (containsDefaultMark) {
					try {
						// Version lookup failures give an empty version instead of dropping the
						// entry.
						versionName = Setting.packageManager.getPackageInfo(
								packageName, 0).versionName;
					} catch (Exception ex) {
						versionName = "";
					}
				}

				String compName = packageName + ":" + className + "";
				String tmp = "," + compName;

				// A custom title overrides the launcher label when one is stored
				try {
					// Custom titles must hold a comma before each component name. For example,
					// with ",com.x:com.x.Main^My Mail,..." and tmp ",com.x:com.x.Main", the split
					// gives "My Mail,..." and the part before the next comma gives "My Mail". The
					// split pattern is a regex, but the dots in names also match themselves. An
					// empty stored title falls back to the launcher label.
					if (customTitles.contains(tmp + "^")
							&& customTitles.contains(",")) {
						label = customTitles.split(tmp + "\\^")[1].split(",")[0];

						if(label.equals("")){
							label = labelSeq.toString();

						}
					}

				} catch (Exception ex) {

				}

				String package_label = compName + "^" + label;
				try {
					result += package_label + ",";
				} catch (OutOfMemoryError e) {
					// Returns the partial string without storing it or trimming its trailing
					// comma.
					return result;
				}

				AppInfo appInfo = new AppInfo();
				appInfo.label = label;
				appInfo.packageName = packageName;
				appInfo.className = className;
				appInfo.versionName = versionName;

				appCache.put(packageName + ":" + className, appInfo);

			}
		} catch (Exception ex) {
		}

		// The loop leaves a comma after the last entry, which is handed to Setting.trimSeparator
		// before the string is stored.
		result = Setting.trimSeparator(result, ",");

		Setting.putString(c, "ListApp", result);

		return result;
	}


	
	/**
	 * Pulls the activity class out of an intent URI. For example,
	 * "#Intent;action=X;component=com.x/.Main;end" gives the component "com.x/.Main;end" and the
	 * package "com.x". The class is then ".Main", and because it starts with a dot it is expanded
	 * to "com.x.Main". The result is an empty string when there is no component, no '/' or no ';'
	 * after it.
	 */
	public static String extractComponentClass(String intent){
		String result = "";
		if(intent.contains(";component=")){
			String component = intent.split(";component=")[1];
			if(component.contains("/")){
				String packageName = component.split("/")[0];
				if(component.contains(";")){
					result = component.split(";")[0].replace(packageName + "/", "");
					
					if(result.startsWith(".")){
						result = packageName + result;
					}
				}
			}
		}
		
		return result;
		
	}


}
