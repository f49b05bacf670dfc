package com.garnofen.drive.mpp.flow.main.profile.component

import app.core.ActivityEventEmitter
import app.core.ActivityNotifier
import app.core.FinderProcessHolder
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.OptionalValue
import app.core.ProfileUpdater
import app.core.ProfileSettings
import app.core.SubjectFactory
import app.core.exhaustive
import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.entity.profile.updater.ProfileUpdateUploader
import com.garnofen.drive.mpp.entity.profile.updater.event.ProfileUpdateEventPublisher
import app.core.ActivityEvents
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Business logic
 */
class ProfileManagementInteractor(
        private val driverProfile: AtomicDriverProfile,
        private val eventPublisher: ProfileUpdateEventPublisher,
        private val profileUpdateUploader: ProfileUpdateUploader,
        private val activityNotifier: ActivityNotifier
) : Cancellable {

    private val addressFinderProcessRegistry: FinderProcessHolder = FinderProcessHolder.create()

    private val subject = SubjectFactory.create<Int>()

    val profile: User
        get() = driverProfile.userProfile

    /**
     * The same publisher, exposed only through its event source type so callers cannot publish
     * updates.
     */
    val profileUpdateEventSource: ProfileUpdater = eventPublisher

    /** The search settings of the edit profile page (CountryRepository's forwarders). */
    val settings = ProfileSettings({ profile })

    private val disposables = CompositeDisposable()
    init {
        // For the interactor's lifetime, every published profile update goes to the uploader;
        // errors are swallowed under the tag.
        disposables.add(eventPublisher
                .getEvents()
                .subscribeIgnoringErrors("PMI-PUE", onNext = { profileUpdateUploader.handleEvent(it) }))
    }

    /**
     * The publisher is cancelled before the upload subscription is disposed.
     */
    override fun cancel() {
        eventPublisher.cancel()
        disposables.dispose()
    }

    fun observeProfileUpdates() = eventPublisher.getEvents()

    /** The route config presenter's names for the profile update stream and the current user. */
    fun profileUpdates() = observeProfileUpdates()

    fun currentUser(): User = profile

    // The route-config edits since the last save or discard; null while there are none.
    @Volatile
    private var routeConfigEdits: RouteConfigUpdater? = null

    /** The route-config page's updater, kept from the first edit until the page saves or discards. */
    @Synchronized
    fun routeConfigUpdater(): RouteConfigUpdater =
        routeConfigEdits ?: RouteConfigUpdater(eventPublisher, profile).also { routeConfigEdits = it }

    /** Keeps the route-config edits, publishing the resulting manifest config once more. */
    @Synchronized
    fun save() {
        routeConfigEdits = null
        eventPublisher.publishManifestUpdate()
    }

    /** Puts the default route back as it was before the route-config edits. */
    @Synchronized
    fun discard() {
        routeConfigEdits?.restore()
        routeConfigEdits = null
    }

    fun beginEndLocationAddressFinderProcess(): ActivityEventEmitter {
        val emitter = activityNotifier.createFinderProcess()
        emitter.observe().subscribeIgnoringErrors("PMI-BSLAFP", onNext = this::handleEndAddressFinderEvent)
        // The registry keeps the emitter so the address finder process can find it; the caller
        // gets the same emitter back.
        addressFinderProcessRegistry.set(emitter)
        return emitter
    }

    private fun handleEndAddressFinderEvent(event: ActivityEvents) {
        // exhaustive makes a new ActivityEvents subtype a compile error here until it
        // is handled.
        when (event) {
            is ActivityEvents.AddressSelected -> eventPublisher.updateEndLocation(OptionalValue.of(event.waypoint))
            is ActivityEvents.Cancelled -> {}
        }.exhaustive
        // Emitted for every event, including Cancelled, so observers learn the process ended
        // whatever the outcome.
        subject.onNext(event.hashCode())
    }

    fun beginStartLocationAddressFinderProcess(): ActivityEventEmitter {
        val emitter = activityNotifier.createFinderProcess()
        emitter.observe().subscribeIgnoringErrors("PMI-BSLAFP", onNext = this::handleStartAddressFinderEvent)
        addressFinderProcessRegistry.set(emitter)
        return emitter
    }

    private fun handleStartAddressFinderEvent(event: ActivityEvents) {
        when (event) {
            is ActivityEvents.AddressSelected -> eventPublisher.updateStartLocation(OptionalValue.of(event.waypoint))
            is ActivityEvents.Cancelled -> {}
        }.exhaustive
        subject.onNext(event.hashCode())
    }
}
