/*
 * Describes one app package an agency supports, with its analytics code, store URL and minimum
 * version code. An entry applies to the running app only when its package name equals the
 * context's package name. meetsMinVersion compares the running app's version code against the
 * stored minimum.
 */
package com.rensatix.android.global.model;

import android.content.Context;

import com.rensatix.android.global.ColorUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEntry {
    private final String packageName;
    private final String analyticsCode;
    private final URL marketUrl;
    private final int minVersion;

    private AppEntry(String packageName, String analyticsCode, URL marketUrl, int minVersion) {
        this.packageName = packageName;
        this.analyticsCode = analyticsCode;
        this.marketUrl = marketUrl;
        this.minVersion = minVersion;
    }

    public static AppEntry fromJson(JSONObject o) throws JSONException {
        String packageName = o.getString("package");
        String analyticsCode = o.getString("analyticsCode");
        String marketUrl = o.getString("marketURL");
        URL marketUrl1 = null;

        try {
            // A malformed store URL leaves marketUrl null, while package, analyticsCode and
            // minVersion are still required.
            marketUrl1 = new URL(marketUrl);
        } catch (MalformedURLException ex) {}

        int minVersion = o.getInt("minVersion");
        return new AppEntry(packageName, analyticsCode, marketUrl1, minVersion);
    }

    public String getAnalyticsCode() {
        return this.analyticsCode;
    }

    public boolean isInstalled(Context context) {
        // A plain string comparison, so the check is exact and case-sensitive.
        return context.getPackageName().equals(this.packageName);
    }

    public URL getMarketUrl() {
        return this.marketUrl;
    }

    // An unknown version code counts as supported
    public boolean meetsMinVersion(Context context) {
        int versionCode = ColorUtils.getVersionCode(context);
        // With minVersion 12, codes 12 and 15 pass, 11 fails, and -1 passes.
        return versionCode < 0 || versionCode >= this.minVersion;
    }
}
