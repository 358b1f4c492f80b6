/*
 * Keeps the service's flags as booleans in a private preferences file named by NAME. The file is
 * opened through the application context, so this object holds no shorter-lived context. Setters
 * write with apply(), which saves to disk in the background while the new value is readable at
 * once in the same process.
 */
package com.nd.hy.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The download service's settings, kept in shared preferences. */
public class ServicePrefCache {
    private static final String NAME = "hy_download_service";
    private final SharedPreferences prefs;

    public ServicePrefCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isDownloadOnlyWifi() {
        // Each flag defaults to false when never set, except finished.
        return prefs.getBoolean("onlyWifi", false);
    }

    public void setDownloadOnlyWifi(boolean value) {
        put("onlyWifi", value);
    }

    public boolean isPauseOnNetworkChange() {
        return prefs.getBoolean("pauseOnNetworkChange", false);
    }

    public void setPauseOnNetworkChange(boolean value) {
        put("pauseOnNetworkChange", value);
    }

    public boolean isAnalyzeDNS() {
        return prefs.getBoolean("analyzeDNS", false);
    }

    public void setAnalyzeDNS(boolean value) {
        put("analyzeDNS", value);
    }

    public boolean isCutInLineMode() {
        return prefs.getBoolean("cutInLine", false);
    }

    public void setDownloadCutInLine(boolean value) {
        put("cutInLine", value);
    }

    /** Whether the last service ended through DownloadManager.finish (else its tasks were cut off). */
    public boolean isFinished() {
        // Defaults to true, so a first launch with nothing saved counts as finished.
        return prefs.getBoolean("finished", true);
    }

    public void setFinished(boolean value) {
        put("finished", value);
    }
}
