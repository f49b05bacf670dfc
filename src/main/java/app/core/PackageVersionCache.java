/*
 * Reads the app's own version code from PackageManager and caches it, using -1 to mean the value
 * has not been read yet.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageVersionCache {
    public static final com.google.android.play.core.appupdate.internal.zzm LOGGER = new com.google.android.play.core.appupdate.internal.zzm("PackageStateCache");
    public int cachedVersionCode;
    public final Context context;

    public PackageVersionCache(Context context) {
        this.cachedVersionCode = -1;
        this.context = context;
    }

    /**
     * The method is synchronized so that concurrent first calls do not race on the cached field.
     */
    public final synchronized int getVersionCode() {
        // A failed lookup leaves the cache at -1. That value is returned, and the lookup is tried
        // again on the next call.
        if (this.cachedVersionCode == -1) {
            try {
                String packageName = this.context.getPackageName();
                this.cachedVersionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LOGGER.zze("The current version of the app could not be retrieved");
            }

            return this.cachedVersionCode;
        } else {
            return this.cachedVersionCode;
        }
    }
}
