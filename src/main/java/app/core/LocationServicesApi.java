/*
 * Static entry point for location services. The static block creates the client key and builder
 * first, because the ApiSpec named "LocationServices.API" is built from them. It then creates one
 * fused-location, one geofencing and one settings provider. The two factory methods return a new
 * client on every call.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

public abstract class LocationServicesApi {

    public static final ApiSpec.ClientKey clientKey;

    public static final ApiSpec.ClientBuilder clientBuilder;

    public static final ApiSpec API;
    public static final FusedLocationProvider FusedLocationApi;
    public static final GeofencingProvider GeofencingApi;
    public static final SettingsProvider SettingsApi;

    static {
        clientKey = new ApiSpec.ClientKey();
        clientBuilder = new LocationClientBuilder();
        API = new ApiSpec("LocationServices.API", clientBuilder, clientKey);
        FusedLocationApi = new FusedLocationProviderImpl();
        GeofencingApi = new GeofencingProviderImpl();
        SettingsApi = new SettingsProviderImpl();
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
