/*
 * Caches Google Play services availability codes, keyed by an API's minimum APK version, so
 * repeated checks for the same version skip the availability client. getAvailabilityCode returns 0
 * at once for APIs that do not need Play services. Otherwise it tries the cache, then a higher
 * cached version that resolved to 0, and only then the client. Each result it gets is stored until
 * clearCache empties the map.
 */
package app.core;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Preconditions;

public final class ApiAvailabilityCache {
    public final SparseIntArray cache;
    public GoogleApiAvailabilityLight availabilityApi;

    public ApiAvailabilityCache(GoogleApiAvailabilityLight client) {
        cache = new SparseIntArray();
        Preconditions.checkNotNull(client);
        availabilityApi = client;
    }
    public final int getCachedCode(Context context, int apiCode) {
        // A missing key yields -1, which callers treat as "not cached"; the context argument is
        // ignored here.
        return cache.get(apiCode, -1);
    }

    public final int getAvailabilityCode(Context context, Api.Client api) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(api);
        if (!api.requiresGooglePlayServices()) {
            return 0;
        } else {
            var apiCode = api.getMinApkVersion();
            int cachedCode = getCachedCode(context, apiCode);
            if (cachedCode == -1) {
                // A higher cached version that resolved to 0 means this one is available too.
                int found = -1;
                for (int searchIndex = 0; searchIndex < cache.size(); ++searchIndex) {
                    var keyAt = cache.keyAt(searchIndex);
                    // Example: with {20: 0} cached, a request for 15 finds key 20 > 15 with code 0
                    // and stores 0 without calling the client.
                    if (keyAt > apiCode && cache.get(keyAt) == 0) {
                        found = 0;
                        break;
                    }
                }
                if (found == -1) {
                    cachedCode = availabilityApi.isGooglePlayServicesAvailable(context, apiCode);
                } else {
                    cachedCode = found;
                }
                // Non-zero codes are cached too, so a failed check keeps being returned for that
                // version until clearCache runs.
                cache.put(apiCode, cachedCode);
            }
            return cachedCode;
        }
    }
    public final void clearCache() {
        cache.clear();
    }
}
