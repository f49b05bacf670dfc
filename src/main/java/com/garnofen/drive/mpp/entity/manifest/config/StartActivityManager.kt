/*
 * Keeps a manifest's start activity (a StartActivity with a waypoint and an expected start time)
 * in step with the manifest's start configuration. Snapshot events from the store pass through
 * onSnapshot under a lock. There the config is re-applied when it differs from the last one seen,
 * or the start time is refreshed when the scheduled date moves. applyConfig takes the waypoint
 * from a depot location or from reverse geocoding the device, and storeStartActivity persists it.
 * An address finder flow turns a chosen address into a depot start, and an inner process checks
 * location services, may run a remedy and retries geocoding before switching to the device
 * location.
 */
package com.garnofen.drive.mpp.entity.manifest.config

import app.core.ActivityEventEmitter
import app.core.ActivityEvents
import app.core.ActivityLogger
import app.core.ActivityNotifier
import app.core.ValueSlot as AddressFinderProvider
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.LocationProvider2
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager as ManifestStore
import app.core.PermissionChecker
import app.core.RemedyProcess
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.SessionClock
import com.badoo.reaktive.single.Single
import app.core.StartActivity
import app.core.SubjectFactory
import app.core.Timestamp
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as asObservable
import com.badoo.reaktive.single.subscribe as subscribeSafe
import app.core.exhaustive
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.singleTimer
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.rx.SingleSubject
import com.garnofen.drive.mpp.util.time.TimeFactory
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.atomicfu.atomic

/**
 * Must be constructed with a store that can already return a snapshot and config, because init
 * reads both at once.
 */
class StartActivityManager(
        private val manifestStore: ManifestStore,
        private val scheduler: SchedulerProvider,
        private val timeFactory: TimeFactory,
        private val locationServices: ActivityLogger,
        private val locationPresenter: DeviceLocationPresenter,
        private val geocodingService: LocationProvider2,
        private val idProvider: PermissionChecker,
        private val eventHistoryProvider: SessionClock,
        private val addressFinderFactory: ActivityNotifier
) : Cancellable {

    /**
     * Disposed in cancel; the snapshot and address finder subscriptions made in this class are not
     * added to it.
     */
    private val disposables = CompositeDisposable()

    @Volatile
    private var startActivity: StartActivity? = null

    /**
     * Holds the most recently started location process; each call to
     * startSetStartAtCurrentLocation replaces it.
     */
    private var locationProcess: SetStartAtCurrentLocationProcess? = null

    /**
     * Fed only by the location process: a StartLocationEvent when a remedy begins, a request event
     * on success and a config event on any false result.
     */
    val configEvents = SubjectFactory.create<StartActivityConfigEvent>()

    // synchronizes snapshot event handling
    private val lock = ReentrantLock()

    /**
     * Config most recently passed to applyConfig; onSnapshot compares the incoming config against
     * it to decide whether to re-apply.
     */
    @Volatile
    private var lastConfig: StartActivityConfig? = null
    /**
     * Scheduled date of the last handled snapshot, used to detect a date change when the config is
     * unchanged.
     */
    @Volatile
    private var lastSnapshotState: ScheduleDate? = null


    /**
     * Uses the configured start time if set, otherwise the current local time, on the store's
     * scheduled date; with no start time and scheduled date D, the result is D at the present
     * clock time.
     */
    fun createCurrentTime(): Timestamp {
        val startTime = currentConfig.startTime ?: timeFactory.currentLocalTime()
        val currentDate = manifestStore.manifestProperties.scheduledDate
        return timeFactory.createTimestamp(currentDate, startTime)
    }

    /**
     * Gets a fresh local id, takes the display name from idProvider and seeds the history with the
     * pending request recorded for that new id.
     */
    fun createNewStartActivity(waypoint: Waypoint): StartActivity {
        val id = idProvider.get()
        val activityId = EntityId.createLocal()
        return StartActivity(
                id = activityId,
                waypoint = waypoint,
                expectedStartTime = createCurrentTime(),
                displayName = id,
                history = MaStatusEventHistory.of(eventHistoryProvider.pendingRequestFor(activityId))
        )
    }

    /**
     * Always reads from the store, so it reflects whatever storeStartActivity last saved there.
     */
    fun currentStartActivity(): StartActivity? {
        return manifestStore.startActivity()
    }

    val currentConfig: StartActivityConfig
        get() = manifestStore.manifestConfig.startConfig

    /**
     * Kotlin runs initializers in declaration order, so lock, lastConfig and lastSnapshotState,
     * which onSnapshot uses, must stay declared above this block.
     */
    init {
        // A synthetic reset event built from the current snapshot, so the first pass sets
        // lastConfig and lastSnapshotState before any stream event arrives.
        val snapshotEvent = ManifestSnapshotEvent.SnapshotResetEvent(UUID.randomUUID().toString(), timeFactory.now(), manifestStore.snapshot())
        onSnapshot(snapshotEvent)

        // Errors on the stream are ignored under the given tag, so a failing event does not end
        // the subscription from this side.
        manifestStore.snapshotEvents()
                .subscribeIgnoringErrors("StAM-mSEE") {
                    onSnapshot(it)
                }

        // Passes false, so if location services are unavailable at start-up the process ends with
        // false instead of starting a remedy.
        if (currentConfig.locationType == StartLocationType.DEVICE_LOCATION) {
            startSetStartAtCurrentLocation(false)
        }
    }

    /**
     * Holds the emitter of the latest finder process; only events carrying its id are handled.
     */
    private val addressFinderProvider = AddressFinderProvider<ActivityEventEmitter>()
    /**
     * Relays handled finder events to observers after the config has been updated.
     */
    private val addressFinderEvents = SubjectFactory.create<ActivityEvents>()

// START OF CHANGE ADDRESS OPERATION

    fun beginCustomAddressFinderProcess(): ActivityEventEmitter {
        // Each call replaces the stored emitter; earlier emitters stay subscribed, but their
        // events fail the id check in onAddressFinderEvent.
        val notifier = addressFinderFactory.createFinderProcess()
        notifier.observe()
                .subscribeIgnoringErrors("SAM-BECUEFP") {
                    onAddressFinderEvent(it)
                }

        addressFinderProvider.set(notifier)
        return notifier
    }

    /**
     * Events are dropped when no emitter is stored or the event came from an emitter other than
     * the current one.
     */
    fun onAddressFinderEvent(event: ActivityEvents) {
        val currentEmitter = addressFinderProvider.get()

        currentEmitter?.let { nonNullEmitter ->
            if (event.emitterId == nonNullEmitter.entityId) {
                processAddressFinderEvent(event)
            }
        }
    }

    /**
     * AddressSelected makes the selected waypoint a depot start; Cancelled changes nothing here
     * and is only forwarded.
     */
    private fun processAddressFinderEvent(event: ActivityEvents) {

        when (event) {
            is ActivityEvents.AddressSelected -> {
                setDepotStart(event.waypoint, false)
                Unit.exhaustive()
            }
            is ActivityEvents.Cancelled -> {
                Unit.exhaustive()
            }
        }

        // Runs after the when, so observers of a selection see it only once the depot config has
        // been saved.
        addressFinderEvents.onNext(event)
    }

    fun observeAddressFinderEvents(): CommonObservable<ActivityEvents> = addressFinderEvents.asObservable()

// END OF CHANGE ADDRESS OPERATION

    fun onSnapshot(event: ManifestSnapshotEvent) {
        // An ActivityRemovedEvent carries its own config; every other event takes it from the
        // snapshot.
        val config = if (event is ManifestSnapshotEvent.ActivityRemovedEvent) {
            event.config.startConfig
        }
        else {
            event.snapshot.config.startConfig
        }

        // Held for the whole comparison and update, so two events cannot both read the same
        // lastConfig or lastSnapshotState.
        lock.withLock {

            val currentSa = currentStartActivity()
            val lastState = lastSnapshotState
            val currentState = event.snapshot.properties.scheduledDate

            if (lastConfig != config) {
                // The store's current config is applied, and applyConfig records it as lastConfig,
                // so the next comparison is against what the store held.
                applyConfig(currentConfig)
            }
            else if (lastState != event.snapshot.properties.scheduledDate && currentSa != null) {
                // state change, then we reevaluate the start time based on the current time
                storeStartActivity(currentSa.copy(expectedStartTime = createCurrentTime()))
            }

            // Updated on every event, including when the config branch ran, so a date change that
            // came with a config change is not handled again later.
            lastSnapshotState = currentState
        }
    }

    /**
     * DEVICE_LOCATION completes asynchronously after geocoding; DEPOT stores at once; any other
     * type only updates lastConfig.
     */
    fun applyConfig(config: StartActivityConfig) {
        lastConfig = config
        when (config.locationType) {
            StartLocationType.DEVICE_LOCATION -> setupDeviceLocationStart(config)
            StartLocationType.DEPOT -> setupDepotStart(config)
            else -> {
            }
        }
    }

    /**
     * The field and the store are both written; reads elsewhere go through the store.
     */
    fun storeStartActivity(activity: StartActivity) {
        startActivity = activity
        manifestStore.saveStartActivity(activity)
    }

    /**
     * Clearing lastConfig and lastSnapshotState means the next handled snapshot is treated as a
     * config change.
     */
    override fun cancel() {
        disposables.dispose()
        startActivity = null
        lastConfig = null
        lastSnapshotState = null
    }

    fun saveConfig(config: StartActivityConfig) {
        manifestStore.saveStartActivityConfig(config)
    }

    /**
     * The callback runs only on a successful geocode; a failure is ignored and nothing is stored.
     */
    fun reverseGeocodeCurrentLocation(function: (Waypoint) -> Unit) {
        locationPresenter
                .reverseGeocodeCurrentLocation()
                .subscribeIgnoringErrors("SAM-rGCL") {
                    function(it)
                }
    }

    /**
     * A null waypoint still saves a DEPOT config with no location, but setupDepotStart then stores
     * nothing.
     */
    fun setDepotStart(waypoint: Waypoint?, remedyOnDenied: Boolean) {
        val currentConfig = currentConfig
        val newConfig = currentConfig.copy(
                locationType = StartLocationType.DEPOT,
                startLocation = waypoint
        )

        // Skips the write when nothing changed, yet the start activity below is rebuilt either way
        // with a fresh start time.
        if (currentConfig != newConfig) {
            saveConfig(newConfig)
        }
        setupDepotStart(newConfig)
    }

    private fun setupDepotStart(config: StartActivityConfig) {
        // Returns early without touching the stored activity when the config has no start
        // location.
        val updatedSa = createStartActivity(config.startLocation ?: return)
        storeStartActivity(updatedSa)
    }

    /**
     * The config argument is not read; the waypoint comes entirely from the device's current
     * location.
     */
    fun setupDeviceLocationStart(config: StartActivityConfig) {
        reverseGeocodeCurrentLocation { startLocation ->
            val startActivity = createStartActivity(startLocation)
            this.storeStartActivity(startActivity)
        }
    }

    /**
     * An existing activity keeps its id, display name and history, and only the waypoint and start
     * time change.
     */
    fun createStartActivity(waypoint: Waypoint): StartActivity {
        // if current start activity exists, update values
        val currentSA = currentStartActivity()
        return if (currentSA != null) {
            currentSA.copy(waypoint = waypoint, expectedStartTime = createCurrentTime())
        }
        else {
            createNewStartActivity(waypoint)
        }
    }


// START OF DEVICE LOCATION OPERATIONS

    fun startSetStartAtCurrentLocation(remedyOnDenied: Boolean): Single<Boolean> {

        // Starts the check before returning; the caller gets a Single bound to the main scheduler
        // that emits true or false.
        val process = SetStartAtCurrentLocationProcess(remedyOnDenied)
        process.execute()

        locationProcess = process
        return process.observeResult()
    }

    // switches the config to the device location and updates the start activity from it
    fun useDeviceLocation() {
        val currentConfig = currentConfig
        // startLocation is cleared because the location now comes from the device, not from a
        // saved waypoint.
        val newConfig = currentConfig.copy(locationType = StartLocationType.DEVICE_LOCATION, startLocation = null)
        if (newConfig != currentConfig) {
            saveConfig(newConfig)
        }
        setupDeviceLocationStart(newConfig)
    }

    /**
     * Result flow: state available leads to succeed; unavailable leads to a remedy or abandon
     * depending on remedyOnDenied; a remedy that makes services available leads to geocoding
     * attempts.
     */
    private inner class SetStartAtCurrentLocationProcess(
            val remedyOnDenied: Boolean
    ) : Cancellable {

        private val disposables = CompositeDisposable()

        /**
         * Completed exactly once by whichever of succeed or the failure paths runs first.
         */
        val resultSubject = SingleSubject<Boolean>()

        private var remedyProcess: RemedyProcess? = null

        /**
         * Atomic so the count stays right even if attempts overlap across threads.
         */
        private val retryCount = atomic(0)
        private val maxRetries = 3

        /**
         * Switches the config to device location first, then reports true, then emits the request
         * event, then disposes the state check.
         */
        fun succeed() {
            useDeviceLocation()
            resultSubject.succeed(true)
            configEvents.onNext(StartActivityConfigEvent.StartLocationRequestEvent())
            cancel()
        }

        /**
         * Reports false, emits the config event and disposes; abandonWithFlag and
         * failWithRetryLimit do the same.
         */
        fun abandon() {
            resultSubject.succeed(false)
            configEvents.onNext(StartActivityConfigEvent.StartLocationConfigEvent())
            cancel()
        }

        fun abandonWithFlag() {
            resultSubject.succeed(false)
            configEvents.onNext(StartActivityConfigEvent.StartLocationConfigEvent())
            cancel()
        }

        fun failWithRetryLimit() {
            resultSubject.succeed(false)
            configEvents.onNext(StartActivityConfigEvent.StartLocationConfigEvent())
            cancel()
        }

        /**
         * Only subscriptions added to this process's container are disposed, which in execute is
         * the initial state check.
         */
        override fun cancel() {
            disposables.dispose()
        }

        fun observeResult(): Single<Boolean> = resultSubject
                .subscribeOn(scheduler.main())
                .observeOn(scheduler.main())

        /**
         * The check is delivered on the main scheduler and kept in disposables, so cancel stops a
         * pending check.
         */
        fun execute() {

            locationServices.checkState()
                    .observeOn(scheduler.main())
                    .subscribeIgnoringErrors("stAcMa_seStLoToCuLo") {
                        handleInitialLocationServicesState(it)
                    }
                    .let(disposables::add)
        }

        fun handleInitialLocationServicesState(state: LocationServicesState) {

            if (state.isAvailable()) {
                succeed()
            }
            else {
                if (remedyOnDenied) {
                    startLocationServicesRemedy()
                }
                else {
                    abandon()
                }
            }
        }

        /**
         * Emits StartLocationEvent before creating the remedy, so observers know a user-facing
         * remedy is starting.
         */
        fun startLocationServicesRemedy() {
            configEvents.onNext(StartActivityConfigEvent.StartLocationEvent())
            locationServices.createRemedyProcess().also { remedyProcess ->
                remedyProcess
                        .result()
                        .observeOn(scheduler.main())
                        .subscribeIgnoringErrors("StAcMa_loSeRePr") {
                            handleLocationResult(it)
                        }
                this.remedyProcess = remedyProcess
            }
        }

        /**
         * Geocoding begins with no delay; later retries after a failure wait 800 ms.
         */
        fun handleLocationResult(state: LocationServicesState) {
            if (state.isAvailable()) {
                retryReverseGeocode(0L)
            }
            else {
                abandon()
            }
        }

        private fun retryReverseGeocode(delay: Long) {

            // The counter is incremented before the check: the attempts at counts 1, 2 and 3 run,
            // and the call that reaches 4 ends with false, so at most three geocodes occur.
            if (retryCount.incrementAndGet() > maxRetries) {
                failWithRetryLimit()
                return
            }

            // Waits the delay on the main scheduler, then geocodes; the outcome goes to
            // handleFailure or handleWaypoint.
            singleTimer(delay, scheduler.main())
                    .flatMap { locationPresenter.reverseGeocodeCurrentLocation() }
                    .subscribeSafe(
                            onError = { handleFailure(it) },
                            onSuccess = { handleWaypoint(it) }
                    )
        }

        /**
         * Receives any error from the timer and geocode chain of retryReverseGeocode.
         */
        fun handleFailure(throwable: Throwable) {

            when (throwable) {

                is KnownConditionException -> {

                    // Only these flags are acted on: the first retries and counts against the
                    // retry limit, the second ends the process. Other flags and other exception
                    // types end the process with false.
                    when (throwable.flag) {

                        "DLPr-cuLoUn" -> retryReverseGeocode(800L)
                        "DLPr-cuLoNoBeGe" -> {
                            abandonWithFlag()
                        }

                        else -> abandon()
                    }
                }
                else -> abandon()
            }
        }

        /**
         * The waypoint is not kept; succeed calls useDeviceLocation, which geocodes again to build
         * the start activity.
         */
        fun handleWaypoint(waypoint: Waypoint?) {
            // success
            succeed()
        }
    }
}
