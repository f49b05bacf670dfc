/*
 * Holds the mock backend endpoints, most of them created lazily on first access so only the
 * endpoints a test touches get built. Several mockers receive this object itself, and some share a
 * source: both proof-of-delivery mockers use one PodStorage, and both address-book mockers use one
 * AddressBookStore. The route mockers are fed afterwards, with attachManifestReader or
 * setManifestManager supplying the manifest reader and setRouteManifest supplying the stop order.
 */
package com.garnofen.drive.mpp.mocking.api.service

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.mocking.api.AddressBookDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.AddressBookStore
import com.garnofen.drive.mpp.mocking.api.AddressBookUpdateApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.DriverProfileDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.DriverProfileUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.FileUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.GpsTraceDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.MaStatusEventApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.ManifestUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.PodPhotoApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.PodSignatureApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.RouteOptimisationApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.RouteOrderUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.SubscriptionPurchaseApiMocker
import com.garnofen.drive.mpp.mocking.api.generator.AppConfigJsonMocker
import com.garnofen.drive.mpp.mocking.api.generator.SubscriptionAccountJsonMocker
import com.garnofen.drive.mpp.mocking.manifest.ManifestReaderProxy
import com.garnofen.drive.mpp.util.time.TimeFactory

import kotlin.random.Random

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager.StopIndex as ActivityConfig
import app.core.BaseMocker
import app.core.ClientConfig
import app.core.ManifestDocument
import app.core.ManifestSession
import app.core.MemoCache
import app.core.SchedulerProvider
import app.core.MockFleetcoreApiConfig

class FleetcoreMocker(
    val accountContext: SchedulerProvider,
    val timeFactory: TimeFactory,
    val subscriptionAccount: MockFleetcoreApiConfig
) : BaseMocker() {
    val responseStore = MemoCache()

    /**
     * Read only when appConfigJsonMocker is first built, so a new value assigned after that does
     * not reach the existing mocker.
     */
    @Volatile
    var appConfig: ClientConfig = ClientConfig.createDefault()

    /**
     * One instance is handed to both podSignatureApi and podPhotoApi.
     */
    private val timeSource = PodStorage(timeFactory)
    private val gpsTraceSource = GpsTraceSource(timeFactory::now)

    /**
     * The account state is copied in once, at first access; later changes to subscriptionAccount
     * are not pushed here by this class.
     */
    val subscriptionAccountJsonMocker by lazy {
        SubscriptionAccountJsonMocker().apply {
            setAccountState(subscriptionAccount.currentState())
        }
    }

    val appConfigJsonMocker by lazy {
        AppConfigJsonMocker(appConfig)
    }

    val manifestUploadApi by lazy {
        ManifestUploadApiMocker(this)
    }

    val routeOptimisationApi by lazy {
        RouteOptimisationApiMocker(
            timeFactory::now,
            this
        )
    }

    val routeReorderApi by lazy {
        RouteOrderUploadApiMocker(timeFactory, accountContext)
    }

    val maStatusEventApi by lazy {
        MaStatusEventApiMocker(this)
    }

    /**
     * Like subscriptionAccountJsonMocker, the account state is copied into the store only once,
     * when the mocker is first created.
     */
    val driverProfileDownloadApi by lazy {
        DriverProfileDownloadApiMocker(this).apply {
            val state = subscriptionAccount.currentState()
            subscriptionStore.setAccountState(state)
        }
    }

    val driverProfileUploadApi by lazy {
        DriverProfileUploadApiMocker(this)
    }

    private val subscriptionPurchaseApi by lazy {
        SubscriptionPurchaseApiMocker(this)
    }

    private val mockRegistry = HashMap<String, ManifestDocument>()

    /**
     * Built eagerly at construction, unlike its neighbours, so gpsTraceSource must stay declared
     * above it because properties initialise in declaration order.
     */
    val gpsTraceDownloadApi = GpsTraceDownloadApiMocker(
        gpsTraceSource
    )

    val podSignatureApi by lazy {
        PodSignatureApiMocker(timeSource)
    }

    val podPhotoApi by lazy {
        PodPhotoApiMocker(timeSource)
    }

    val fileUploadApi by lazy {
        FileUploadApiMocker(
        )
    }

    /**
     * A single instance backs both address-book mockers below.
     */
    val addressBookBackend by lazy {
        AddressBookStore()
    }

    val addressBookDownloadApi by lazy {
        AddressBookDownloadApiMocker(
            addressBookBackend
        )
    }

    val addressBookUpdateApi by lazy {
        AddressBookUpdateApiMocker(
            addressBookBackend
        )
    }


    /**
     * Makes both route mockers read the manifest from the given provider.
     */
    fun attachManifestReader(provider: () -> ManifestSession) {
        // Both route mockers get the same proxy and so read through one provider; assigning to
        // them forces both lazy mockers to be created.
        val proxy = ManifestReaderProxy()
        proxy.withProvider(provider)
        routeOptimisationApi.routeRequest = proxy
        routeReorderApi.routeRequest = proxy
    }

    fun setManifestManager(manifestManager: ManifestManager) {
        // The lambda returns the same manager on every call, so the manager itself serves as the
        // session; its stop index, read at this moment, then becomes the optimisation mocker's
        // order.
        attachManifestReader {
            manifestManager
        }
        setRouteManifest(
            manifestManager.getStopIndex()
        )
    }

    fun registerMock(tb: ManifestDocument) {
        // Keyed by the document's id(), so registering another document with the same id replaces
        // the earlier one.
        mockRegistry[tb.id()] = tb
    }

    /**
     * Returns null when nothing was registered under that id.
     */
    fun findMock(s: String): ManifestDocument? {
        return mockRegistry[s]
    }

    fun setRouteManifest(cc: ActivityConfig) {
        // Only the optimisation mocker receives this order; the reorder mocker is left unchanged.
        routeOptimisationApi.orderRequest = cc
    }
}
