package app.core;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.common.internal.Preconditions;

public final class AnalyticsSettings {

   public final Context context;
   public String appId;
   public String apiKey;
   public String projectId;
   public String storageBucket;
   public long creationTime;
   public Boolean collectionEnabled;
   public final Long sessionId;
   public AppOptions options;
   public boolean dataCollectionEnabled = true;

   public AnalyticsSettings(Context context, AppOptions options, Long sessionId) {
      Preconditions.checkNotNull(context);
      // Only the application context is kept, so a passed Activity is not retained.
      Context appContext = context.getApplicationContext();
      Preconditions.checkNotNull(appContext);
      this.context = appContext;
      this.sessionId = sessionId;

      // With null options, every field keeps its default: dataCollectionEnabled true,
      // collectionEnabled and the strings null, creationTime 0.
      if (options != null) {
         this.options = options;
         this.appId = options.appId;
         this.apiKey = options.apiKey;
         this.projectId = options.projectId;
         this.dataCollectionEnabled = options.dataCollectionEnabled;
         this.creationTime = options.creationTime;
         this.storageBucket = options.storageBucket;
         BaseBundle metadata = options.metadata;
         if (metadata != null) {
            // A missing metadata key reads as true. Without metadata, collectionEnabled stays
            // null.
            this.collectionEnabled = metadata.getBoolean("dataCollectionDefaultEnabled", true);
         }
      }
   }
}
