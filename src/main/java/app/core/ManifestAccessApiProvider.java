package app.core;

/**
 * Pick by return type: getRepository gives ManifestScheduleApi and getClock gives
 * DeleteManifestApi.
 */
public interface ManifestAccessApiProvider {
   ManifestScheduleApi getRepository();

   ManifestDownloadApi getCache();

   GpsTraceDownloadApi getSession();

   DeleteManifestApi getClock();
}
