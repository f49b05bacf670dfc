package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventCacheManager
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ActiveManifestReloadStateProvider

import app.core.Cancellable
import app.core.CoroutineLauncher
import app.core.CoroutineScope2
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable
import app.core.EventBus
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * Main session interactor. Owns the session's subscriptions and event bus and, in
 * [setupInitialState], asks for the manifest cached for auto-reload.
 */
class MainSessionInteractor(
    val reloadStateProvider: ActiveManifestReloadStateProvider,
    val eventBus: EventBus,
    val cacheManager: MaStatusEventCacheManager,
) : Cancellable {
    private val disposables = CompositeDisposable()

    /** The session's event bus, whose events the main activity's component forwards to the API provider. */
    fun events(): EventBus = eventBus

    fun addSubscription(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun cancel() {
        // Subscriptions are disposed before the bus closes, so they stop before its events end.
        disposables.dispose()
        eventBus.close()
    }

    /**
     * Prepares the status-event cache, then in a coroutine publishes a reload event for
     * the manifest cached for auto-reload, if there is one, and purges the status cache.
     */
    fun setupInitialState(coroutineScope: CoroutineScope2) {
        // Runs synchronously before the coroutine starts, so the cache is prepared before any
        // purge.
        cacheManager.submitUndeliveredEvents()

        CoroutineLauncher.launch(coroutineScope.third) {
            val cachedManifest = reloadStateProvider.getLatestCachedManifestForAutoReload()
            if (cachedManifest != null) {
                // The reload event is published before expired entries are purged; with no cached
                // manifest only the purge runs.
                eventBus.publish(MainSessionEvent.ReloadManifest(cachedManifest.snapshot))
            }
            cacheManager.purgeExpired()
        }
    }
}

/** The events published on the main session's bus. */
fun EventBus.mainSessionEvents(): CommonObservable<MainSessionEvent> = events()
