/*
 * Single access point to the storage, network, analytics and location services plus the Android
 * Context.
 */
package app.core;

import android.content.Context;

public interface AppDependencies {
    StorageService getStorage();

    NetworkService getNetwork();

    AnalyticsService getAnalytics();

    LocationService getLocation();

    Context getContext();
}
