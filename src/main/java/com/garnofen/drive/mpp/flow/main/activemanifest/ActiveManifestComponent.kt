/*
 * Assembles the services of one active manifest session around the holder's manifest manager and
 * ties their lifetimes together. Property initializers run top to bottom: the status component,
 * the route manager and the navigation presenter come first, and their event streams are
 * subscribed into one composite disposable. The sub-rib component, the service-level checker and
 * the route optimisation presenter are reached through lazies or getters, so they are built or
 * read only after construction. Finish requests from notification actions and from the route
 * manager meet in one handler, which asks the status provider to finish the activity and then
 * steers the activity tracker. Calling cancel disposes those subscriptions and then cancels the
 * collaborators this component holds.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodEventSource
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodImageCacheManager
import com.garnofen.drive.mpp.entity.manifest.status.ActiveMaStatusComponent
import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventUploader
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionManager
import com.garnofen.drive.mpp.flow.main.activemanifest.api.ActiveManifestApiComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ManifestCacheManager
import com.garnofen.drive.mpp.flow.main.activemanifest.location.ActiveManifestLocationServicesComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.rib.ActiveManifestInteractor
import com.garnofen.drive.mpp.flow.main.activemanifest.route.ActiveManifestRouteManager
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteOptimisationStatePresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter
import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import core.ActiveManifestMainSceneFactory
import core.ActiveManifestNav
import app.core.Alerts
import core.ActivityFinishResult
import app.core.RoutingConfig as ApiEnvironment
import app.core.AppContextProvider
import app.core.AppComponent
import core.BookerEventBus
import app.core.ActiveManifestListener
import app.core.ActiveStopStatus
import app.core.ActivityLogger
import app.core.AddressBookSource
import app.core.ApiClient
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import com.badoo.reaktive.disposable.Disposable
import app.core.DurationFormatter
import app.core.TraceSource
import core.JobHolder
import app.core.Navigator as LatestLocationMap
import app.core.LocationProvider2
import app.core.MaStatus
import com.garnofen.drive.mpp.entity.manifest.status.ActiveMaStatusUpdater
import core.ManifestActivityFinishRequest
import core.ManifestActivityTracker
import app.core.ManifestHolder
import core.ManifestReviewEvent
import app.core.Navigator
import app.core.PlaceLookupSource
import app.core.RepoProvider
import app.core.RouteFinderFactory
import app.core.StopRepository
import app.core.ActivityNotifier
import app.core.ResourceProvider
import app.core.SchedulerProvider
import core.ServiceLevelChecker
import core.ServiceLevelPolicy
import core.StopIndexMonitor
import app.core.StopIndexResolver
import core.StorageProvider
import app.core.ComponentProvider
import app.core.SubRibComponent
import java.util.concurrent.atomic.AtomicBoolean
import app.core.EndActivitySource
import app.core.LocationSource
import app.core.LocationSource2
import app.core.PermissionChecker
import app.core.SessionClock
import app.core.StateSaver

/**
 * cancel disposes the composite disposable itself rather than clearing it, and then cancels each
 * collaborator in a fixed order.
 */
class ActiveManifestComponent(
    val timeFactory: TimeFactory,
    val schedulers: SchedulerProvider,
    private val parentHandle: ActiveManifestListener,
    val sceneFactory: ActiveManifestMainSceneFactory,
    private val interactor: ActiveManifestInteractor,
    val router: ActiveManifestRouter,
    private val manifestHolder: ManifestHolder,
    private val sessionManager: ActiveUserSessionManager,
    private val navigator: Navigator,
    val settingsProvider: ApiEnvironment,
    snapshot: ManifestSnapshot,
    gpsTraceSource: TraceSource,
    val contextProvider: AppContextProvider,
    private val appComponent: AppComponent,
    val resourceProvider: ResourceProvider,
    val durationFormatter: DurationFormatter,
    val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    val storageProvider: StorageProvider,
    private val locationUpdatePublisher: LocationUpdatePublisher,
    private val locationProvider: LocationProvider2,
    private val deviceLocationPresenter: DeviceLocationPresenter,
    val presenterCallbacks: Alerts,
    private val mapProvider: LatestLocationMap,
    private val notificationHandler: ActivityNotifier,
    val subRibBuilderFactory: ComponentProvider,
    val eventBus: BookerEventBus,
    private val cacheManager: ManifestCacheManager,
    private val statusEventUploader: MaStatusEventUploader,
    private val addressBookSource: AddressBookSource,
    private val apiClient: ApiClient,
    private val stopRepository: StopRepository,
    private val activityLogger: ActivityLogger,
    private val routeUiDisplayRepository: RepoProvider,
    private val routeFinderFactory: RouteFinderFactory,
    private val placeLookupSource: PlaceLookupSource,
    private val onDismiss: () -> Unit,
    private val territoryProvider: LocationSource2,
    private val permissionChecker: PermissionChecker,
    private val stateSaver: StateSaver,
    private val endActivitySource: EndActivitySource,
) : Cancellable {

    // Collects every subscription this component opens except the status-event one, so that cancel
    // can end them all with one dispose call.
    private val disposables = CompositeDisposable()
    // A function reference, so each call reads the time afresh instead of capturing one instant;
    // the session clock and the API component both receive it.
    private val currentTimeProvider = timeFactory::now

    private val atomicManifest = manifestHolder
        .atomicManifest
    private val manifestRepository = atomicManifest
        .store
    val manifestManager = manifestHolder
        .manifestManager

    val manifestMonitor: StopIndexResolver = StopIndexMonitor(manifestManager)
    // Receives the manager's activity map at construction; the presenter, status and finish
    // handlers below start and stop its tracking.
    val manifestActivityTracker = ManifestActivityTracker(
        manifestManager.getActivityMap()
    )
    // The status updater is attached to the manager as soon as the component is created, and every
    // status event, delivered on the main scheduler, stops activity tracking.
    val maStatusComponent = ActiveMaStatusComponent.create(
        manifestManager.settings,
        manifestManager,
        statusEventUploader
    ).also { component ->
        component.statusUpdater.attach(manifestManager)
        // Lives as long as the status component itself, so it is not kept in disposables.
        component.statusProvider
            .observeEvents()
            .observeOn(schedulers.main())
            .subscribeIgnoringErrors("AMC-MaStaMa-maStEve") {
                // Any status event ends tracking; a later navigation request or a successful
                // finish starts it again.
                manifestActivityTracker.stopTracking()
            }
    }
    private val routeManager = ActiveManifestRouteManager(
        manifestManager = manifestManager
    )

    // A getter rather than a stored value, so it is valid to read only once apiComponent, declared
    // further down, has been initialised.
    val routeOptimisationPresenter: RouteOptimisationStatePresenter
        get() = apiComponent.routeOptimisationStatePresenter

    // The quit, foreground and session-end handlers are bound to this component's methods, and
    // three streams are subscribed: notification actions go to the finish handler, navigation
    // requests start tracking, and route-manager finish ids are wrapped in a
    // ManifestActivityFinishRequest so they take the same path as notification actions.
    val activeManifestPresenter: ActiveManifestNav =
        ActiveManifestNav(
            sceneRequestPublisher = sceneRequestPublisher,
            statusUpdater = maStatusComponent.statusUpdater,
            finishRequestHandler = routeManager.finishRequestHandler(),
            quitHandler = ::exitActiveManifest,
            appRouteHandler = ::bringAppToForeground,
            sessionEndRequestHandler = ::launchManifestReview
        ).also { view ->
            disposables += view.actions()
                .subscribeIgnoringErrors("AMC-AMP-MSAFR", onNext = ::handleFinishStopViaNotificationAction)
            disposables += view.navigationRequests()
                .subscribeIgnoringErrors("AMC-AMNL-NTAR") { manifestActivityTracker.startTracking(it) }
            disposables += routeManager.finishRequests()
                .subscribeIgnoringErrors("AMC-RM-FR") { handleFinishStopViaNotificationAction(ManifestActivityFinishRequest(it)) }
        }

    // The builder reads apiComponent, which is declared further down.
    // Read subRib only after construction has finished, or that field is still unset.
    private val lazySubRib = lazy {
        // Building the sub-rib also forces the service-level checker lazy through
        // sessionIdProvider, and passes distanceUnitProvider()'s lambda rather than a fixed unit.
        ActiveManifestSubRibBuilder(
            manifestManager = manifestManager,
            timeFactory = timeFactory,
            accountSession = schedulers,
            sceneViewFactory = sceneFactory,
            routingConfig = settingsProvider,
            addressBookSource = addressBookSource,
            sceneRequestPublisher = sceneRequestPublisher,
            locationProvider = locationProvider,
            appComponent = appComponent,
            apiClient = apiClient,
            stopRepository = stopRepository,
            activityLogger = activityLogger,
            repoProvider = routeUiDisplayRepository,
            preferencesStore = sessionManager.defaultManifestConfigProvider,
            routeFinderFactory = routeFinderFactory,
            deviceLocationPresenter = deviceLocationPresenter,
            placeLookupSource = placeLookupSource,
            mainSceneDependencies = presenterCallbacks,
            mapDependencies = mapProvider,
            routeManager = routeManager,
            componentProvider = subRibBuilderFactory,
            distanceUnitProvider = distanceUnitProvider(),
            activityNotifier = notificationHandler,
            mapSettings = apiComponent.routeOptimisationStatePresenter,
            territoryProvider = territoryProvider,
            permissionChecker = permissionChecker,
            stateSaver = stateSaver,
            sessionClock = SessionClock(currentTimeProvider),
            endActivitySource = endActivitySource,
            sessionIdProvider = serviceLevelChecker,
            regionChangeCallback = onDismiss,
            statusProvider = maStatusComponent.statusProvider,
        ) {
            // When the sub-flow ends the session, it takes the same path as the presenter's
            // session-end handler.
            launchManifestReview()
        }.createSubRibComponent()
    }

    // Built eagerly from the GPS trace source and the repository's locationUpload supplier; on
    // completion it calls onDismiss, the same callback the sub-flow receives for a region change.
    val locationServicesComponent: ActiveManifestLocationServicesComponent =
        run {
            ActiveManifestLocationServicesComponent(
                scheduler = schedulers,
                manager = manifestManager,
                traceProvider = gpsTraceSource,
                tokenSupplier = routeUiDisplayRepository.locationUpload,
                httpService = apiClient,
                locationProvider = locationUpdatePublisher,
                logger = activityLogger,
                onComplete = onDismiss
            )
        }

    // The first read builds the whole sub-rib component; later reads return the same instance.
    val subRib: SubRibComponent
        get() = lazySubRib.value

    /** The stop in progress and the next stop, as the foreground service's notification shows them. */
    val maStatus = ActiveStopStatus(manifestManager)

    /**
     * The platform's modules of this manifest's sub-flows (the file import, the import of an
     * earlier manifest and the Google Places lookups, whose autocomplete session reports the main
     * activity hands on).
     */
    fun placesComponent(): ComponentProvider = subRibBuilderFactory

    /** The device's location fixes, as the navigation overlay follows them. */
    val locationSource: LocationSource = object : LocationSource {
        // Each call asks the provider for its updates observable; nothing is cached here.
        override fun locationUpdates() = locationProvider.getUpdatesObservable()
    }

    private val lazyServiceLevelChecker: Lazy<ServiceLevelPolicy> = lazy {
        // Created on first read, which happens no later than the first build of the sub-rib
        // component.
        ServiceLevelChecker(
            sessionManager.subscriptionProvider,
            durationFormatter
        )
    }

    val serviceLevelChecker: ServiceLevelPolicy
        get() = lazyServiceLevelChecker.value

    // Read through the manager on every access, which is why exitActiveManifest can use it for the
    // route before cancel runs.
    val manifestId: String
        get() = manifestManager.id.localId

    // Each read yields a new lambda that looks the id up in the activity map at call time; an
    // unknown id, or an activity without a snapshot, gives null.
    val maStatusProvider: (String) -> MaStatus?
        get() = { id -> manifestManager.getActivityMap().findActivity(id)?.snapshot?.status }

    private val podImageCacheManager = PodImageCacheManager(
        schedulers,
        storageProvider.imageCache,
        storageProvider.podImageStore
    ).also { manager ->
        disposables += manifestManager.updates.subscribeIgnoringErrors("AMC-PICM-MUE") {
            // Every manifest update is passed to the cache manager, so the pod image cache follows
            // the snapshot until the composite disposable is disposed.
            manager.handleManifestSnapshotEvent(it)
        }
    }
    // Each emitted event is cast to PodCaptureEvent and recorded on the manifest manager.
    val podCaptureHandler = PodEventSource(
        timeFactory
    ).also { handler ->
        disposables += handler.getEventStream()
            .subscribeIgnoringErrors("AMC-PODCH-PCE") { event ->
                manifestManager.recordPodCaptureEvent(event as PodCaptureEvent)
            }
    }

    // Reading this builds the sub-rib component if that has not happened yet.
    val mainScenePresenter: ActiveManifestMainScenePresenter
        get() = subRib.mainScene.presenter

    val activeStatusUpdater: ActiveMaStatusUpdater
        get() = maStatusComponent.statusUpdater

    // Declared after the sub-rib lazy and the routeOptimisationPresenter getter that read it; both
    // reach it only once construction has set this field.
    private val apiComponent = ActiveManifestApiComponent(
        schedulerProvider = schedulers,
        currentTimeProvider = currentTimeProvider,
        apiClient = apiClient,
        navigator = navigator,
        activeManifestApiProvider = routeUiDisplayRepository,
        manifestManager = manifestManager,
        photoApi = storageProvider.podImageStore
    )

    // Holds scheduled review jobs so that cancel can clear them.
    private val jobHolder = JobHolder()

    private fun bringAppToForeground() {
        navigator.setRoute(MainSessionRoute.IdleRoute)
    }

    // Order matters: it routes to the message screen, clears the cache while cacheManager is still
    // live, and only then cancels the component.
    fun exitActiveManifest() {
        navigator.setRoute(MainSessionRoute.MessageRoute(manifestId))
        clearManifestCache()
        cancel()
    }

    fun clearManifestCache() {
        cacheManager.clearManifestCache(manifestId)
    }

    private fun launchManifestReview() {
        // The work runs on the main scheduler and is kept in jobHolder, so cancel clears it if it
        // is still pending; the trace is read when the job runs, not when it is scheduled.
        jobHolder.add(
            schedulers.main().scheduleImmediately {
                // Null when no trace is active; the event carries it as it is.
                val gpsTrace: GpsTrace? = locationServicesComponent
                    .activeGpsTraceManager
                    .currentTrace()
                // The review event is posted on the bus before the ManifestReview scene request is
                // published.
                eventBus.post(
                    ManifestReviewEvent(
                        sessionEnding = true,
                        manifestId = manifestId,
                        gpsTrace = gpsTrace
                    )
                )
                val request = ActiveManifestSceneRequest.ManifestReview()
                sceneRequestPublisher.publish(request)
            }
        )
    }

    /** Runs [onDispose] once, at the latest when this component's disposables are disposed. */
    fun doOnTerminate(onDispose: () -> Unit): Disposable {
        // Extends AtomicBoolean so that its own flag is the disposed state.
        val terminationDisposable = object : Disposable, AtomicBoolean() {
            override val isDisposed: Boolean
                get() = get()

            override fun dispose() {
                // Only the first dispose, whether from the caller or from the composite, flips the
                // flag and runs onDispose. For example, if the caller disposes and cancel later
                // disposes the composite, onDispose runs once.
                if (compareAndSet(false, true)) {
                    onDispose()
                }
            }
        }
        // Returned as well, so the caller can end it before the component is cancelled.
        disposables.add(terminationDisposable)
        return terminationDisposable
    }

    override fun cancel() {
        // Subscriptions are detached first, before the collaborators their handlers call are
        // cancelled below.
        disposables.dispose()
        sceneRequestPublisher.cancel()
        storageProvider.cancel()
        router.cancel()
        manifestActivityTracker.cancel()
        manifestHolder.cancel()
        locationServicesComponent.cancel()
        maStatusComponent.cancel()
        apiComponent.cancel()
        atomicManifest.cancel()
        podImageCacheManager.cancel()
        interactor.cancel()
        // Drops any pending review jobs scheduled by launchManifestReview.
        jobHolder.clear()
        cacheManager.cancel()
    }

    // The status provider decides the outcome. For example, finishing activity A with a Success
    // whose status carries activityId B starts tracking B. Any other result stops tracking and
    // refreshes the presenter.
    private fun handleFinishStopViaNotificationAction(request: ManifestActivityFinishRequest) {
        when (val finishResult = maStatusComponent.statusProvider.finishActivity(
            request.activityId
        )) {
            is ActivityFinishResult.Success -> {
                manifestActivityTracker.startTracking(finishResult.status.activityId)
            }
            else -> {
                manifestActivityTracker.stopTracking()
                activeManifestPresenter.refresh()
            }
        }
    }

    // Returns a lambda rather than a value, so each call reads the session manager's current unit.
    fun distanceUnitProvider(): () -> DistanceUnit = {
        sessionManager.distanceUnitProvider()
    }
}
