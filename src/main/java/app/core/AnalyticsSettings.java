/*
 * Holds analytics settings built from an optional options object and an optional session id. The
 * options fields are copied once in the constructor. Fields the options don't supply keep their
 * defaults: dataCollectionEnabled stays true, and collectionEnabled stays null.
 */
package app.core;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcl;

public final class AnalyticsSettings {

   public final Context context;
   public String appId;
   public String apiKey;
   public String projectId;
   public String storageBucket;
   public long creationTime;
   public Boolean collectionEnabled;
   public final Long sessionId;
   public zzcl options;
   public boolean dataCollectionEnabled = true;

   public AnalyticsSettings(Context context, zzcl options, Long sessionId) {
      Preconditions.checkNotNull(context);
      // The application context is stored rather than the one passed in, and both are null-checked
      // before use.
      Context appContext = context.getApplicationContext();
      Preconditions.checkNotNull(appContext);
      this.context = appContext;
      this.sessionId = sessionId;

      if (options != null) {
         this.options = options;
         this.appId = options.zzf;
         this.apiKey = options.zze;
         this.projectId = options.zzd;
         this.dataCollectionEnabled = options.zzc;
         this.creationTime = options.zzb;
         this.storageBucket = options.zzh;
         BaseBundle metadata = options.zzg;
         // collectionEnabled is set only when metadata exists, and it reads true when the
         // dataCollectionDefaultEnabled key is absent.
         if (metadata != null) {
            this.collectionEnabled = metadata.getBoolean("dataCollectionDefaultEnabled", true);
         }
      }
   }
}
