package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import app.core.ActiveManifestOpener
import app.core.ActiveManifestRib
import app.core.AddressFinderRib
import app.core.Cancellable
import app.core.EventBus
import app.core.ManifestOpenReason
import app.core.ManifestError
import app.core.InventoryManagementRib
import com.garnofen.drive.mpp.util.log.Axe
import app.core.ManifestReviewComponent
import app.core.ManifestReviewRequest
import app.core.ProfileManagementRib
import app.core.SceneEvent
import app.core.StopRepository
import app.core.SubRibFactory
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Main session router. Builds the session's sub-RIBs through [subRibFactory], holds the
 * currently open active manifest RIB and reports scene changes to [stopRepository].
 */
class MainSessionRouter(
    private val subRibFactory: SubRibFactory,
    private val stopRepository: StopRepository,
    private val eventBus: EventBus,
) : ActiveManifestOpener, Cancellable {
    /**
     * Built on first use, then reused for every call to addressFinder.
     */
    private val addressFinderRib: AddressFinderRib by lazy { subRibFactory.provideAddressFinderRib() }

    // The open active manifest RIB; updated through [activeRibUpdater], which looks this field up by its name.
    @Volatile
    private var h: Any? = null

    private val manifestReviewComponent: ManifestReviewComponent by lazy { subRibFactory.provideManifestReviewComponent() }

    /**
     * Errors in the event stream are dropped; the subscription is never disposed here, not even in
     * cancel.
     */
    init {
        eventBus.events().subscribeIgnoringErrors("MSR-MSEP") { handleMainSessionEvent(it) }
    }

    fun manifestReview(): ManifestReviewComponent = manifestReviewComponent

    fun profileRib(): ProfileManagementRib = subRibFactory.createProfileManagementRib()

    override fun openActiveManifest(snapshot: ManifestSnapshot, reason: ManifestOpenReason) {
        // Cancels the open RIB and swaps in a newly built one (its interactor is live once built).
        do {
            val current = h
            (current as ActiveManifestRib?)?.cancel()
            val next = subRibFactory.createActiveManifestRib(snapshot, this)
        } while (!activeRibUpdater.compareAndSet(this, current, next))
        // Posted once, only after the swap succeeds.
        stopRepository.post(SceneEvent.ActiveManifestOpened())
    }

    /**
     * Cancels the open RIB but keeps it stored, so activeManifest still returns its component
     * afterwards.
     */
    override fun cancel() {
        (h as ActiveManifestRib?)?.cancel()
    }

    fun closeActiveManifest() {
        // Cancels whatever RIB is current before clearing it; a retry cancels the newly read one
        // too.
        do {
            val current = h
            (current as ActiveManifestRib?)?.cancel()
        } while (!activeRibUpdater.compareAndSet(this, current, null))
        // Posted even when no manifest was open.
        stopRepository.post(SceneEvent.ActiveManifestClosed())
    }

    private val activeManifestComponent: ActiveManifestComponent?
        get() = (h as ActiveManifestRib?)?.component()

    private fun handleMainSessionEvent(event: MainSessionEvent) {
        if (event is MainSessionEvent.CloseActiveManifest) {
            closeActiveManifest()
        }
    }

    fun openManifestReview(request: ManifestReviewRequest) {
        manifestReviewComponent.presenter().show(request)
        stopRepository.post(SceneEvent.ManifestReviewOpened(request))
    }

    fun addressFinder(): AddressFinderRib = addressFinderRib

    fun activeManifest(): ActiveManifestComponent? = activeManifestComponent

    /** The session scope's name (AndroidMainActivityComponent) for opening a loaded manifest. */
    fun openManifest(snapshot: ManifestSnapshot, reason: ManifestOpenReason) = openActiveManifest(snapshot, reason)

    /** A manifest that could not be loaded leaves the open one as it is; the error is logged. */
    fun showManifestError(error: ManifestError) {
        Axe.logError("MSR-ME", error)
    }

    fun currentActiveManifestComponent(): ActiveManifestComponent? = activeManifest()

    fun activeManifestComponent(): ActiveManifestComponent =
        checkNotNull(activeManifestComponent) { "no active manifest is open" }

    fun profileScope(): ProfileManagementRib = profileRib()

    fun inventoryScope(): InventoryManagementRib = subRibFactory.createInventoryManagementRib()

    companion object {
        @JvmField
        val activeRibUpdater =
            AtomicReferenceFieldUpdater.newUpdater(MainSessionRouter::class.java, Any::class.java, "h")
    }
}
