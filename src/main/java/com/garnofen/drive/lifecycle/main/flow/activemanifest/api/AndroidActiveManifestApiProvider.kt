/*
 * Collects the network APIs the active-manifest flow uses behind one RepoProvider, all built from
 * a shared scheduler and Retrofit client provider. Seven APIs are adapter classes in this package,
 * each created lazily with a reference back to this provider, from which it reads apiConfig and
 * retrofitProvider. The manifest schedule, manifest download, POD signature, POD photo and file
 * upload APIs are forwarded from three sub-providers built from the same two dependencies.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.android.flow.main.manifestaccess.AndroidManifestAccessApiProvider
import com.garnofen.drive.api.endpoint.fileupload.AndroidFileImportApiProvider
import com.garnofen.drive.api.endpoint.manifest.AndroidPodApiProvider
import app.core.AddressBookApiModule
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ApiClientProvider
import app.core.AutocompleteSessionReportApi
import app.core.BlobStorage
import app.core.BlobStorageImpl
import app.core.GpsTraceDownloadApi
import app.core.LocationUploadApi
import app.core.MaStatusEventApi
import app.core.ManifestUploadApi
import app.core.RepoProvider
import app.core.RouteOptimisationApi
import app.core.RouteOrderUploadApi

class AndroidActiveManifestApiProvider(
    internal val apiConfig: Scheduler,
    internal val retrofitProvider: ApiClientProvider,
    private val sessionStore: AddressBookApiModule,
) : RepoProvider {

    /**
     * Created eagerly, so all readers of this provider share one instance.
     */
    override val blobStorage: BlobStorage = BlobStorageImpl()

    override val manifestUpload: ManifestUploadApi by lazy {
        ManifestUploadApiAdapter(this)
    }

    override val routeOptimisation: RouteOptimisationApi by lazy {
        RouteOptimisationApiAdapter(this)
    }

    override val routeOrderUpload: RouteOrderUploadApi by lazy {
        RouteOrderUploadApiAdapter(this)
    }

    override val maStatusEvent: MaStatusEventApi by lazy {
        MaStatusEventApiAdapter(this)
    }

    override val locationUpload: LocationUploadApi by lazy {
        LocationUploadApiAdapter(this)
    }

    override val gpsTraceDownload: GpsTraceDownloadApi by lazy {
        GpsTraceDownloadApiAdapter(this)
    }

    override val autocompleteSessionReport: AutocompleteSessionReportApi by lazy {
        AutocompleteSessionReportApiAdapter(this)
    }

    /**
     * Built at construction, unlike the lazy POD and file-import providers; the getters below read
     * through to it on every access rather than caching its APIs.
     */
    private val manifestAccessApi = AndroidManifestAccessApiProvider(
        apiConfig,
        retrofitProvider,
    )

    override val manifestScheduleApi get() = manifestAccessApi.manifestScheduleApi

    override val manifestDownloadApi get() = manifestAccessApi.manifestDownloadApi

    private val podApiProvider: AndroidPodApiProvider by lazy {
        AndroidPodApiProvider(
            apiConfig,
            retrofitProvider,
        )
    }

    private val fileImportApiProvider: AndroidFileImportApiProvider by lazy {
        AndroidFileImportApiProvider(
            apiConfig,
            retrofitProvider,
        )
    }

    override val podSignatureApi get() = podApiProvider.podSignatureApi

    override val podPhotoApi get() = podApiProvider.podPhotoApi

    override val fileUploadApi get() = fileImportApiProvider.fileUploadApi
}
