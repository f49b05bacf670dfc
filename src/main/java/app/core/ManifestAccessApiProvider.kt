package app.core

/**
 * The manifest access endpoints: schedule, download, GPS trace download and delete.
 */
interface ManifestAccessApiProvider {
    val manifestScheduleApi: ManifestScheduleApi

    val manifestDownloadApi: ManifestDownloadApi

    val gpsTraceDownloadApi: GpsTraceDownloadApi

    val deleteManifestApi: DeleteManifestApi
}
