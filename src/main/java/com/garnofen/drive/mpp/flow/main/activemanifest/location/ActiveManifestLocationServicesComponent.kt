/*
 * Wires live location updates into two consumers for the active manifest: a GpsTraceUploader and
 * an ActiveGpsTraceManager. The uploader is built, subscribed and started in its property
 * initializer, which runs before the init block because it is declared first. The init block then
 * feeds every location into the trace manager as a GpsEvent stamped with its recordedAt time, and
 * adds any trace emitted by the trace source. cancel tears down all subscriptions and stops the
 * uploader.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.location

import app.core.ActivityLogger
import app.core.ApiClient
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.GpsEvent
import app.core.LocationUploadApi
import app.core.Duration
import app.core.SchedulerProvider
import app.core.TraceSource
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.tracking.ActiveGpsTraceManager
import com.garnofen.drive.mpp.location.tracking.GpsTraceUploader
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveManifestLocationServicesComponent(
        scheduler: SchedulerProvider,
        manager: ManifestManager,
        traceProvider: TraceSource,
        tokenSupplier: LocationUploadApi,
        httpService: ApiClient,
        locationProvider: LocationUpdatePublisher,
        logger: ActivityLogger,
        private val onComplete: () -> Unit
) : Cancellable {

    private val disposables = CompositeDisposable()

    val activeGpsTraceManager: ActiveGpsTraceManager

    private val gpsTraceUploader = GpsTraceUploader(
            scheduler,
            manager.stopIndex::getManifestGlobalId,
            tokenSupplier,
            Duration(63 * 1000L),
            httpService
    ).also { uploader ->

        disposables += locationProvider.locationUpdates.subscribeIgnoringErrors("ACMALC-GPTU-LU") { location ->
            uploader.onLocationUpdate(location)
        }

        // Started only after its location subscription has been registered.
        uploader.start()
    }

    init {
        activeGpsTraceManager = ActiveGpsTraceManager()

        disposables += locationProvider.locationUpdates.subscribeIgnoringErrors("ACMALC-AGTM-LU") { location ->

            val gpsEvent = GpsEvent(location, location.recordedAt)

            activeGpsTraceManager.addPoint(gpsEvent)
        }

        // A trace state with no value adds nothing to the manager.
        disposables += traceProvider.observeTrace().subscribeIgnoringErrors("AMLSC-AGTm-igtp") { traceState ->
            traceState.value?.let {
                activeGpsTraceManager.addTrace(it)
            }
        }
    }

    override fun cancel() {

        // Disposing first stops location updates from reaching the uploader and trace manager
        // before the uploader itself is cancelled.
        disposables.dispose()
        gpsTraceUploader.cancel()
    }
}
