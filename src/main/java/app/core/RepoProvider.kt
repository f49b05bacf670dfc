/*
 * Collects the manifest endpoints behind one interface so that a manifest's components take them
 * from a single provider. mapApi has a default body that returns routeOrderUpload, so implementers
 * supply only the properties.
 */
package app.core

/**
 * Every endpoint that an active manifest uses.
 */
interface RepoProvider {
    val blobStorage: BlobStorage
    val manifestUpload: ManifestUploadApi
    val routeOptimisation: RouteOptimisationApi
    val routeOrderUpload: RouteOrderUploadApi
    val maStatusEvent: MaStatusEventApi
    val locationUpload: LocationUploadApi
    val gpsTraceDownload: GpsTraceDownloadApi
    val autocompleteSessionReport: AutocompleteSessionReportApi
    val manifestScheduleApi: ManifestScheduleApi
    val manifestDownloadApi: ManifestDownloadApi
    val podSignatureApi: PodSignatureApi
    val podPhotoApi: PodPhotoApi
    val fileUploadApi: FileUploadApi

    /** The endpoint that the manual reordering dialog uploads a new stop order to. */
    fun mapApi(): RouteOrderUploadApi = routeOrderUpload
}
