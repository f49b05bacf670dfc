/*
 * Builds the RepoProvider endpoints from two mock sources. Most APIs are created by their mocker
 * on first use and then reused. The schedule, download and GPS trace APIs are read from the access
 * module at each access instead, so they follow whatever it holds.
 */
package app.core

import com.garnofen.drive.mpp.mocking.api.component.MockManifestAccessApiModule
import com.garnofen.drive.mpp.mocking.api.endpoint.AutocompleteSessionReportApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.LocationUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

/**
 * The active manifest endpoints of the mock layer: the fleetcore mocker's endpoints, with the
 * schedule, download and GPS trace endpoints taken from the manifest access module.
 */
class ManifestAccessAdapter(
    private val fleetcore: FleetcoreMocker,
    private val manifestAccessApi: MockManifestAccessApiModule
) : RepoProvider {
    /**
     * Created along with the adapter: one blob storage per adapter, taken from neither mock
     * source.
     */
    override val blobStorage: BlobStorage = BlobStorageImpl()
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still create only one
     * mock API.
     */
    override val manifestUpload: ManifestUploadApi by lazy { fleetcore.manifestUploadApi.createMockApi() }
    override val routeOptimisation: RouteOptimisationApi by lazy { fleetcore.routeOptimisationApi.createMockApi() }
    override val routeOrderUpload: RouteOrderUploadApi by lazy { fleetcore.routeReorderApi.createMockApi() }
    override val maStatusEvent: MaStatusEventApi by lazy { fleetcore.maStatusEventApi.createMockApi() }
    /**
     * Location upload and the autocomplete report use their own new mockers rather than the
     * FleetcoreMocker.
     */
    override val locationUpload: LocationUploadApi by lazy { LocationUploadApiMocker().createMockApi() }
    override val gpsTraceDownload: GpsTraceDownloadApi get() = manifestAccessApi.gpsTraceDownloadApi
    override val autocompleteSessionReport: AutocompleteSessionReportApi by lazy {
        AutocompleteSessionReportApiMocker().createMockApi()
    }
    override val manifestScheduleApi: ManifestScheduleApi get() = manifestAccessApi.manifestScheduleApi
    override val manifestDownloadApi: ManifestDownloadApi get() = manifestAccessApi.manifestDownloadApi
    override val podSignatureApi: PodSignatureApi by lazy { fleetcore.podSignatureApi.createMockApi() }
    override val podPhotoApi: PodPhotoApi by lazy { fleetcore.podPhotoApi.createMockApi() }
    override val fileUploadApi: FileUploadApi by lazy { fleetcore.fileUploadApi.createMockApi() }
}
