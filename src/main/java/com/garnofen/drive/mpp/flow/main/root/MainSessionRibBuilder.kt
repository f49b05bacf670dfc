package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.service.ManifestCreationModule
import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventCacheManager
import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventUploader
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionManager
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ActiveManifestReloadStateProvider
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter

import app.core.MainSessionApiProvider
import app.core.ActivityRouterBuilder
import app.core.ApiClient
import app.core.AppContext
import app.core.OrientationProvider
import app.core.EventBus
import app.core.LocationProvider2
import app.core.LocationSource2
import app.core.MainSessionComponent
import app.core.AppConfig
import app.core.SceneRequestPublisherBase
import app.core.StopRepository
import core.RouteFeedbackLauncher
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Assembles the [MainSessionComponent] for a signed-in user: the [MainSessionRouter],
 * built with a [MainSessionSubRibFactory], and the [MainSessionInteractor].
 */
class MainSessionRibBuilder(
    private val appComponent: AppSessionModule,
    private val parentComponent: app.core.AppConfig,
    private val userComponent: ActiveUserSessionManager,
    private val svgContentLoader: ApiClient,
    private val deviceLocationManager: LocationProvider2,
    private val usageContext: AppContext,
    private val commuteProvider: LocationSource2,
    private val downloadErrorTracker: StopRepository,
    private val exceptionHandlerProvider: app.core.MainSessionComponentProvider,
    private val dispatcherProvider: app.core.ActivityLogger,
    private val territoryUtils: DeviceLocationPresenter,
    private val territoryIdFeatureEvaluable: LocationUpdatePublisher,
    private val scanRibHost: app.core.MainSessionApiProvider,
    private val reassignmentDetector: app.core.SessionRepositoryProvider,
    private val manifestDataSource: app.core.DataSource,
    private val onSessionReady: () -> com.garnofen.drive.mpp.location.directions.osrm.service.OsrmEdgePathFinder,
    private val navigationHandler: app.core.Navigator,
    private val onRouteChanged: (String) -> RouteFeedbackLauncher,
    private val manifestCreationModule: ManifestCreationModule,
) {
    // StaticCountryCodeConverter is passed on via MainSessionSubRibFactory
    private val countryCodeConverter: StaticCountryCodeConverter by lazy { StaticCountryCodeConverter() }

    /**
     * Built on first access and then shared: the cache manager handed to the interactor is the
     * same instance the sub-RIB factory receives, and the uploader is started only once.
     */
    private val maStatusModule: app.core.MaStatusModule by lazy {
        val maStatusApi = MaStatusEventUploader(
            appComponent.timeFactory,
            appComponent.sessionStore,
            svgContentLoader,
            scanRibHost.getActiveManifestApi().maStatusEvent,
        )
        // Started on first access of this module, which build always triggers through the sub-RIB
        // factory arguments.
        maStatusApi.start() // eager side effect

        // The cache manager is given the already started uploader.
        val maStatusCacheManager = MaStatusEventCacheManager(
            appComponent.timeFactory,
            appComponent.sessionStore,
            appComponent.repository,
            reassignmentDetector.sessionRepository,
            maStatusApi,
        )
        app.core.MaStatusModule(
            statusEventCacheManager = maStatusCacheManager,
            maStatusEventUploader = maStatusApi,
        )
    }

    fun build(): MainSessionComponent {
        // One bus per build, shared by the sub-RIB factory, the router and the interactor; each
        // call to build creates an unrelated set.
        val eventBus = EventBus()
        val activeManifestSceneRequestPublisher = ActiveManifestSceneRequestPublisher(SceneRequestPublisherBase())

        val activityRouter = ActivityRouterBuilder(
            exceptionHandlerProvider.getGeocodingComponent(),
        ).build()

        val exitRouteHolder = app.core.RouteFactoryHolder(
            appComponent.currentTimeProvider,
            appComponent.dispatchers(),
            svgContentLoader,
            reassignmentDetector.addressBookRepository,
            scanRibHost.getSettingsProvider().addressBookApi,
            scanRibHost.getSettingsProvider().inventoryApi,
            usageContext,
        ).create()

        // Holder for the router (populated after the router is built)
        val mainSessionRouterPlaceholder = app.core.RouterHolder()

        // The factory receives the router holder while it is still empty; nothing built from it
        // may read the router before setRouter runs below.
        val subRibFactory = MainSessionSubRibFactory(
            appComponent,
            parentComponent,
            userComponent,
            svgContentLoader,
            navigationHandler,
            deviceLocationManager,
            commuteProvider,
            downloadErrorTracker,
            activeManifestSceneRequestPublisher,
            exceptionHandlerProvider,
            territoryIdFeatureEvaluable,
            dispatcherProvider,
            territoryUtils,
            scanRibHost,
            onSessionReady,
            { eventBus.publish(MainSessionEvent.CloseActiveManifest) },
            navigationHandler,
            countryCodeConverter,
            onRouteChanged,
            reassignmentDetector,
            activityRouter,
            exitRouteHolder,
            mainSessionRouterPlaceholder,
            maStatusModule,
        )

        // The router subscribes to the bus in its constructor, so events published from here on
        // reach it.
        val router = MainSessionRouter(subRibFactory, downloadErrorTracker, eventBus)

        // Resolve placeholder now that router is built
        mainSessionRouterPlaceholder.setRouter(router)

        // Build session-level collaborators
        val combiner = app.core.ManifestSnapshotCombiner(
            manifestCreationModule.getAtomicManifestFactory(),
            manifestCreationModule.getManifestManagerFactory(),
        )
        // Built after the router so a reload event published by the interactor finds the router
        // already listening.
        val activeManifestReloadStateProvider =
            ActiveManifestReloadStateProvider(appComponent.timeFactory, reassignmentDetector.manifestCacheRepository, combiner)
        // Receives the same cache manager instance created inside maStatusModule.
        val ma_sessionSession = MainSessionInteractor(activeManifestReloadStateProvider, eventBus, maStatusModule.statusEventCacheManager)

        // A manifest cached for auto-reload goes to the main activity as a snapshot route, which
        // relaunches it from the cache; the subscription ends with the interactor.
        ma_sessionSession.addSubscription(eventBus.events().subscribeIgnoringErrors("MSRB-RM") { event ->
            if (event is MainSessionEvent.ReloadManifest) {
                navigationHandler.setRoute(MainSessionRoute.SnapshotRoute(event.manifest))
            }
        })

        return app.core.MainSessionComponent(router, ma_sessionSession)
    }
}
