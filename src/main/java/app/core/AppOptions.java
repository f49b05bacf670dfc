package app.core;

import android.os.Bundle;

/**
 * The options an app is initialised with, as AnalyticsSettings copies them.
 */
public final class AppOptions {
    public final String appId;
    public final String apiKey;
    public final String projectId;
    public final String storageBucket;
    public final long creationTime;
    public final boolean dataCollectionEnabled;
    public final Bundle metadata;

    public AppOptions(String appId, String apiKey, String projectId, String storageBucket, long creationTime,
            boolean dataCollectionEnabled, Bundle metadata) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.projectId = projectId;
        this.storageBucket = storageBucket;
        this.creationTime = creationTime;
        this.dataCollectionEnabled = dataCollectionEnabled;
        this.metadata = metadata;
    }
}
