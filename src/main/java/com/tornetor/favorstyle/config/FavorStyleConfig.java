/*
 * Collects public string constants in groups, plus two static helpers: getDrawableSelector merges
 * normal, focus and pressed drawables into one StateListDrawable, and getDimensionPixelSize reads
 * a dimension resource as whole pixels. The class keeps no state, so every member can be used
 * without any setup.
 */
package com.tornetor.favorstyle.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 皮肤相关的配置
 *
 */
public class FavorStyleConfig {
	/**
	 * Constants come in groups that share a value prefix, and most values start with "fos_"; where
	 * a constant name and its value differ, search by the value string.
	 */
	public static final String FOS_SCREENPANEL = "fos_screenpanel";
	public static final String FOS_SCREENPANEL_HOVER = "fos_screenpanel_hover";

	public static final String FOS_PAGE_HOVER_LEFT_HOLO = "fos_page_hover_left_holo";
	public static final String FOS_PAGE_HOVER_RIGHT_HOLO = "fos_page_hover_right_holo";

	/**
	 * The last entry of this group breaks the pattern: FOS_ICON_APP_PCSTYLE holds a value without
	 * the "fos_" prefix.
	 */
	public static final String FOS_ICON_MASK = "fos_icon_mask";
	public static final String FOS_ICON_FOREGROUND = "fos_icon_foreground";
	public static final String FOS_ICON_BACKGROUND = "fos_icon_background";
	public static final String FOS_ICON_APP_PCSTYLE = "swift_style";

	/**
	 * The constant name and its value share no words here, so only the value string links this
	 * constant to anything that uses it.
	 */
	public static final String FOS_FOLDER_BG = "fos_portal_ring_rest";

	public static final String FOS_OVERSCROLL_GLOW_LEFT = "fos_overscroll_glow_left";
	public static final String FOS_OVERSCROLL_GLOW_RIGHT = "fos_overscroll_glow_right";

	/**
	 * The DROP_ names leave out the FOS_ prefix, yet their values keep "fos_"; each pair differs
	 * only by "active" versus "normal" in the value.
	 */
	public static final String DROP_CLEAR_ACTIVE_HOLO = "fos_ic_launcher_clear_active_holo";
	public static final String DROP_CLEAR_NORMAL_HOLO = "fos_ic_launcher_clear_normal_holo";

	public static final String DROP_TRASHCAN_ACTIVE_HOLO = "fos_ic_launcher_trashcan_active_holo";
	public static final String DROP_TRASHCAN_NORMAL_HOLO = "fos_ic_launcher_trashcan_normal_holo";

	public static final String DROP_INFO_ACTIVE_HOLO = "fos_ic_launcher_info_active_holo";
	public static final String DROP_INFO_NORMAL_HOLO = "fos_ic_launcher_info_normal_holo";

	public static final String DEFAULT_WALLPAPER = "fos_default_wallpaper";

	public static final String FOS_IC_ALLAPPS = "fos_ic_allapps";
	public static final String FOS_IC_WALLPAPER = "fos_ic_wallpaper";
	public static final String FOS_IC_WIDGET = "fos_ic_widget";
	public static final String FOS_IC_SETTING = "fos_ic_setting";

	/**
	 * Each pressed value is the matching value above plus "_pressed", so the two can be passed
	 * together as the normal and pressed arguments of getDrawableSelector.
	 */
	public static final String FOS_IC_ALLAPPS_PRESSED = "fos_ic_allapps_pressed";
	public static final String FOS_IC_WALLPAPER_PRESSED = "fos_ic_wallpaper_pressed";
	public static final String FOS_IC_WIDGET_PRESSED = "fos_ic_widget_pressed";
	public static final String FOS_IC_SETTING_PRESSED = "fos_ic_setting_pressed";

	/**
	 * Left and right entries are numbered 1 and 2; HOTSEAT_BG and HOTSEAT_BG1 are two separate
	 * values, not an alias.
	 */
	public static final String HOTSEAT_L_1 = "fos_hotseat_l_1";
	public static final String HOTSEAT_L_2 = "fos_hotseat_l_2";
	public static final String HOTSEAT_R_1 = "fos_hotseat_r_1";
	public static final String HOTSEAT_R_2 = "fos_hotseat_r_2";
	public static final String HOTSEAT_BG = "fos_hotseat_bg";
	public static final String HOTSEAT_BG1 = "fos_hotseat_bg1";

	public static final String ALLAPPS_BOTTOM_BG = "fos_allapps_bottom_bg";
	/**
	 * The value words differ from the constant names here (home, memory, search); each normal
	 * value again has a "_pressed" twin.
	 */
	public static final String ALLAPPS_BOTTOM_GOHOME_NORMAL = "fos_ic_home";
	public static final String ALLAPPS_BOTTOM_GOHOME_PRESSED = "fos_ic_home_pressed";

	public static final String ALLAPPS_BOTTOM_CLEAR_NORMAL = "fos_ic_memory";
	public static final String ALLAPPS_BOTTOM_CLEAR_PRESSED = "fos_ic_memory_pressed";

	public static final String ALLAPPS_BOTTOM_SEARCH_NORMAL = "fos_ic_search";
	public static final String ALLAPPS_BOTTOM_SEARCH_PRESSED = "fos_ic_search_pressed";

	public static final String FOS_IC_PAGEINDICATOR_DEFAULT = "fos_ic_pageindicator_default";
	public static final String FOS_IC_PAGEINDICATOR_CURRENT = "fos_ic_pageindicator_current";
	public static final String FOS_IC_PAGEINDICATOR_ADD = "fos_ic_pageindicator_add";

	public static final String FOS_ICON_APP_QQ = "fos_icon_app_qq";
	public static final String FOS_ICON_APP_WEIBO = "fos_icon_app_weibo";
	public static final String FOS_ICON_APP_WEIXIN = "fos_icon_app_weixin";
	public static final String FOS_ICON_APP_THEME = "fos_icon_app_theme";
	public static final String FOS_ICON_APP_SETTING = "fos_icon_app_setting";
	public static final String FOS_ICON_APP_CALENDAR = "fos_icon_app_calendar";
	public static final String FOS_ICON_APP_CLOCK = "fos_icon_app_clock";
	public static final String FOS_ICON_APP_NUMERATOR = "fos_icon_app_numerator";
	public static final String FOS_ICON_APP_EXPLORER = "fos_icon_app_explorer";
	public static final String FOS_ICON_APP_CONTACTS = "fos_icon_app_contacts";
	public static final String FOS_ICON_APP_PHONE = "fos_icon_app_phone";
	public static final String FOS_ICON_APP_MESSAGE = "fos_icon_app_message";
	public static final String FOS_ICON_APP_CAMERA = "fos_icon_app_camera";
	public static final String FOS_ICON_APP_MUSIC = "fos_icon_app_music";
	public static final String FOS_ICON_APP_GALLERY = "fos_icon_app_gallery";
	public static final String FOS_ICON_APP_EMAIL = "fos_icon_app_email";
	public static final String FOS_ICON_APP_MARKET = "fos_icon_app_market";
	public static final String FOS_ICON_APP_MAP = "fos_icon_app_map";
	public static final String FOS_ICON_APP_BROWSER = "fos_icon_app_browser";

	/**
	 * Background values use "bj" rather than the constant's BACKGROUND, with numbered variants 01
	 * to 03.
	 */
	public static final String FOS_WEATHER_PANEL_BACKGROUND = "fos_weather_bj";
	public static final String FOS_WEATHER_PANEL_BACKGROUND_01 = "fos_weather_bj01";
	public static final String FOS_WEATHER_PANEL_BACKGROUND_02 = "fos_weather_bj02";
	public static final String FOS_WEATHER_PANEL_BACKGROUND_03 = "fos_weather_bj03";
	public static final String FOS_WEATHER_PANEL_BACKGROUND_LR_PLACE = "fos_weather_place";
	public static final String FOS_WEATHER_LINE = "fos_weather_clock_line";
	/**
	 * Eleven clock entries numbered 0 to 10, followed by separate am and pm values.
	 */
	public static final String FOS_WEATHER_CLOCK_0 = "fos_weather_clock_0";
	public static final String FOS_WEATHER_CLOCK_1 = "fos_weather_clock_1";
	public static final String FOS_WEATHER_CLOCK_2 = "fos_weather_clock_2";
	public static final String FOS_WEATHER_CLOCK_3 = "fos_weather_clock_3";
	public static final String FOS_WEATHER_CLOCK_4 = "fos_weather_clock_4";
	public static final String FOS_WEATHER_CLOCK_5 = "fos_weather_clock_5";
	public static final String FOS_WEATHER_CLOCK_6 = "fos_weather_clock_6";
	public static final String FOS_WEATHER_CLOCK_7 = "fos_weather_clock_7";
	public static final String FOS_WEATHER_CLOCK_8 = "fos_weather_clock_8";
	public static final String FOS_WEATHER_CLOCK_9 = "fos_weather_clock_9";
	public static final String FOS_WEATHER_CLOCK_10 = "fos_weather_clock_10";
	public static final String FOS_WEATHER_CLOCK_AM = "fos_weather_clock_am";
	public static final String FOS_WEATHER_CLOCK_PM = "fos_weather_clock_pm";

	public static final String FOS_WEATHER_NA = "fos_weather_na";
	/**
	 * All weather-state values share the "fos_weather_weather_" prefix and keep the rest of the
	 * constant name in lower case.
	 */
	public static final String FOS_WEATHER_WEATHER_DAYU = "fos_weather_weather_dayu";
	public static final String FOS_WEATHER_WEATHER_DUOYUN = "fos_weather_weather_duoyun";
	public static final String FOS_WEATHER_WEATHER_DUOYUNTOQING = "fos_weather_weather_duoyuntoqing";
	public static final String FOS_WEATHER_WEATHER_DUOYUNTOYIN = "fos_weather_weather_duoyuntoyin";
	public static final String FOS_WEATHER_WEATHER_LEI = "fos_weather_weather_lei";
	public static final String FOS_WEATHER_WEATHER_QING = "fos_weather_weather_qing";
	public static final String FOS_WEATHER_WEATHER_QINGTODUOYUN = "fos_weather_weather_qingtoduoyun";
	public static final String FOS_WEATHER_WEATHER_WU = "fos_weather_weather_wu";
	public static final String FOS_WEATHER_WEATHER_XIAOTOZHONGYU = "fos_weather_weather_xiaotozhongyu";
	public static final String FOS_WEATHER_WEATHER_XIAOXUE = "fos_weather_weather_xiaoxue";
	public static final String FOS_WEATHER_WEATHER_XIAOYU = "fos_weather_weather_xiaoyu";
	public static final String FOS_WEATHER_WEATHER_YIN = "fos_weather_weather_yin";
	public static final String FOS_WEATHER_WEATHER_YINTODUOYUN = "fos_weather_weather_yintoduoyun";
	public static final String FOS_WEATHER_WEATHER_YINTOXIAOYU = "fos_weather_weather_yintoxiaoyu";
	public static final String FOS_WEATHER_WEATHER_YUJIAXUE = "fos_weather_weather_yujiaxue";
	public static final String FOS_WEATHER_WEATHER_ZHENYU = "fos_weather_weather_zhenyu";
	public static final String FOS_WEATHER_WEATHER_ZHONGXUE = "fos_weather_weather_zhongxue";
	public static final String FOS_WEATHER_WEATHER_ZHONGYU = "fos_weather_weather_zhongyu";
	/**
	 * This value and the two below use a CamelCase form without "fos_", unlike the rest of the
	 * file.
	 */
	public static final String FOS_WEATHER_SHADOW_COLOR = "WeatherShadowColor";

	public static final String FOS_WORKSPACE_COLOR1 = "DeskTextColor";
	public static final String FOS_WORKSPACE_SHADOW_COLOR ="DeskTextShadowColor";

	/**
	 * Not to be confused with FOS_WORKSPACE_COLOR1: the numbered constant holds the CamelCase key,
	 * this one the lower-case "fos_" value.
	 */
	public static final String FOS_WORKSPACE_COLOR = "fos_workspace_color";

	/**
	 * 根据普通、焦点、按下三种状态的图片生成选择器
	 */
	public static Drawable getDrawableSelector(Drawable normal, Drawable focus, Drawable pressed) {
		// Entries are matched in insertion order and the first whose states are all present wins,
		// so the order of the blocks below sets priority: focus, then pressed, then normal.
		StateListDrawable sL = new StateListDrawable();

		// Example with all three drawables: an enabled view that is both focused and pressed
		// matches the first entry and shows focus; an enabled view that is only pressed skips both
		// focus entries and shows pressed.
		if (focus != null) {// 选择
			sL.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused },
					focus);
			// The single-state entry also covers a disabled view that is focused, which the
			// enabled-plus-focused entry misses.
			sL.addState(new int[] { android.R.attr.state_focused }, focus);
		}
		if (pressed != null) {// 点击
			sL.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
					pressed);
			sL.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		// The empty state set matches every view, so it must stay last; without a normal drawable
		// there is no fallback and unmatched states draw nothing. With all three arguments null
		// the result is an empty StateListDrawable, never null.
		if (normal != null) {// 标准
			sL.addState(new int[] { android.R.attr.state_enabled }, normal);
			sL.addState(new int[] {}, normal);
		}
		return sL;
	}

	/**
	 * Delegates to Resources.getDimensionPixelSize, which rounds the value to an integer pixel
	 * size and throws Resources.NotFoundException for an unknown id.
	 */
	public static final int getDimensionPixelSize(Context context, int id) {
		return context.getResources().getDimensionPixelSize(id);
	}
}
