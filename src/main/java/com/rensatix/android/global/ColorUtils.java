package com.rensatix.android.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;

import com.rensatix.android.global.model.Agency;
import com.rensatix.android.global.model.Route;

import java.net.URL;
import java.util.List;

/**
 * Shared helpers: the loaded agency and theme, API URLs, colours and app information.
 */
public class ColorUtils {
	/**
	 * The setting that holds the base URL of the agency API. Modules and actions are appended to
	 * it, so it ends with a slash.
	 */
	public static final String API_BASE_URL_PROPERTY = "api.base.url";
	
	/** The agency loaded by the splash activity. */
	private static Agency savedAgency;
	
	/** The theme chosen for the loaded agency. */
	private static int themeResId;
	
	/** Stores the agency loaded by the splash activity for the map activity. */
	public static void setSavedAgency(Agency agency) {
		savedAgency = agency;
	}
	
	/** Returns the agency loaded by the splash activity, or null if none was loaded. */
	public static Agency getSavedAgency() {
		return savedAgency;
	}
	
	public static void setThemeResId(int resId) {
		themeResId = resId;
	}
	
	public static int getThemeResId() {
		return themeResId;
	}
	
	/**
	 * Builds the URL of an API call.
	 * @param module The API module, such as "agency".
	 * @param action The action of the module, such as "data".
	 * @param pairs The query parameters.
	 * @return The URL of the call.
	 */
	public static URL buildApiUrl(String module, String action, List pairs) {
		String base = System.getProperty(API_BASE_URL_PROPERTY, "http://localhost:8080/");
		return DownloadUtils.buildUrl(base + module + "/" + action, pairs);
	}
	
	/** The action bar is split on narrow screens, where it moves its items to the bottom. */
	public static boolean useSplitActionBar(Context context) {
		return context.getResources().getConfiguration().screenWidthDp < 400;
	}
	
	/**
	 * Tells whether dark text reads well on a colour.
	 * @param color The colour.
	 * @return True if the perceived brightness of the colour is over one half.
	 */
	public static boolean isLightColor(int color) {
		double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return brightness > 127.5;
	}
	
	/** Returns the version code of this app, or -1 if it is unknown. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
	
	/** Returns the version name of this app, or null if it is unknown. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	/** Returns true for a debug build of this app. */
	public static boolean isDebugSigned(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	/** Returns the manufacturer and model of the device. */
	public static String getDeviceName() {
		if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
			return Build.MODEL;
		}
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	
	/** Tints an image with the colour of a route. */
	public static void tintDrawable(Route route, ImageView imageView) {
		imageView.setColorFilter(route.getColor());
	}
	
	/** Returns false for NaN and the infinities. */
	public static boolean isFiniteNumber(Double number) {
		return !number.isNaN() && !number.isInfinite();
	}
}
