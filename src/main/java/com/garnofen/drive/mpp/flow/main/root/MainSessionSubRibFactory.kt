/*
 * Assembles the main session's child ribs from many injected collaborators, creating each builder
 * and shared instance lazily on first use. The address finder rib and the manifest review
 * component are single shared instances. They are handed to callers as they are, and they also
 * feed lookups or a launcher into the other builders. So the first request for an active manifest,
 * profile or inventory rib also constructs the address finder. Creating an active manifest rib
 * also pushes a manifest route to the session router, so the caller receives a rib whose manager
 * is already the current route.
 */
package com.garnofen.drive.mpp.flow.main.root

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionManager
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.rib.ActiveManifestRibBuilder
import com.garnofen.drive.mpp.flow.main.manifestreview.rib.ManifestReviewRibBuilder
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import app.core.ActiveManifestListener
import app.core.ActiveManifestRib
import app.core.AddressFinderRib
import app.core.AddressFinderRibBuilder
import app.core.dependencies
import app.core.placeResolver
import app.core.AppConfig as AppSessionObserverComposer
import app.core.DialogFactory
import app.core.ActivityLogger as DragGuideUiEventSink
import app.core.MaStatusModule
import app.core.InventoryManagementRib
import app.core.InventoryManagementRibBuilder
import app.core.MainSessionComponentProvider as InventoryManager
import app.core.LocationProvider2
import app.core.Logger2
import app.core.Navigator as MainSessionRouter
import app.core.ManifestReviewComponent
import app.core.MapSession
import app.core.AddressBookProvider as PlaceManager
import app.core.CountryCodeConverter
import app.core.ProfileManagementRib
import app.core.ProfileManagementRibBuilder
import app.core.ApiClient
import com.garnofen.drive.mpp.location.directions.osrm.service.OsrmEdgePathFinder
import app.core.MainSessionApiProvider
import app.core.SubRibFactory
import app.core.LocationSource2 as TripLocationProvider
import app.core.StopRepository
import app.core.RouterHolder as TripReviewManager
import app.core.Navigator as UiPreferenceRepository
import core.RouteFeedbackLauncher

/**
 * Creates the sub-ribs of the main session.
 */
class MainSessionSubRibFactory(
    private val appSessionModule: AppSessionModule,
    private val parentComponent: AppSessionObserverComposer,
    private val userSessionManager: ActiveUserSessionManager,
    private val profileRepository: app.core.ApiClient,
    private val router: MainSessionRouter,
    private val addressSource: LocationProvider2,
    private val networkMonitor: TripLocationProvider,
    private val inventorySource: app.core.StopRepository,
    private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    private val inventoryProvider: InventoryManager,
    private val locationUpdatePublisher: LocationUpdatePublisher,
    private val locationSource: DragGuideUiEventSink,
    private val devicePresenter: DeviceLocationPresenter,
    private val settingsProvider: app.core.MainSessionApiProvider,
    private val activityRouter: () -> com.garnofen.drive.mpp.location.directions.osrm.service.OsrmEdgePathFinder,
    private val sessionStateProvider: () -> Unit,
    private val manifestRouter: UiPreferenceRepository,
    private val profileSink: com.garnofen.drive.mpp.location.StaticCountryCodeConverter,
    private val resultCallback: (String) -> RouteFeedbackLauncher,
    private val dialogFactory: app.core.SessionRepositoryProvider,
    private val mapSession: MapSession,
    private val sessionStore: PlaceManager,
    private val reviewSource: TripReviewManager,
    private val subRibProvider: app.core.MaStatusModule,
) : SubRibFactory {

    // Lazily created builders and shared rib instances
    private val addressFinderRib: AddressFinderRib by lazy { 
        // Built once, on first access by any lazy builder below or by provideAddressFinderRib; the
        // address lookup and place lookup handed to other builders all come from this one
        // instance.
        AddressFinderRibBuilder(
            appSessionModule.currentTimeProvider,
            mapSession.mapContext(), 
            addressSource,
            sessionStore.manifestStopSource(),
        ).build()
    }

    /**
     * Reading this forces addressFinderRib and manifestReviewComponent (and through it
     * manifestReviewRibBuilder) to be created first, because their lookup and launcher are
     * constructor arguments; none of those refer back here, so the lazy chain cannot recurse.
     */
    private val activeManifestRibBuilder: ActiveManifestRibBuilder by lazy {
        ActiveManifestRibBuilder(
            appSessionModule.timeFactory,
            appSessionModule.sessionStore,
            appSessionModule.repository,
            appSessionModule.preferences,
            userSessionManager,
            profileRepository,
            router,
            addressSource,
            networkMonitor,
            inventorySource,
            sceneRequestPublisher,
            inventoryProvider,
            locationUpdatePublisher,
            locationSource,
            devicePresenter,
            settingsProvider,
            activityRouter,
            sessionStateProvider,
            manifestRouter,
            resultCallback,
            addressFinderRib.dependencies().addressLookup(),
            dialogFactory,
            sessionStore,
            manifestReviewComponent.launcher(),
            subRibProvider
        )
    }

    /**
     * Adapts the scene request publisher into a request listener, so review requests travel
     * through the same publisher that the active manifest builder receives.
     */
    private val manifestReviewRibBuilder: ManifestReviewRibBuilder by lazy {
        ManifestReviewRibBuilder(
            appSessionModule.timeFactory,
            userSessionManager.distanceUnitProvider,
            inventorySource,
            reviewSource,
            sceneRequestPublisher.toRequestListener()
        )
    }

    /**
     * Single component shared by provideManifestReviewComponent and by the active manifest
     * builder, which receives its launcher.
     */
    private val manifestReviewComponent: ManifestReviewComponent by lazy {
        manifestReviewRibBuilder.buildManifestReviewComponent()
    }

    /**
     * The profile API provider is read once, when the builder is first used, so later changes do not reach
     * this builder; each createProfileManagementRib call still builds a new rib.
     */
    private val profileManagementRibBuilder: ProfileManagementRibBuilder by lazy {
        // Shares the same address lookup as the active manifest builder.
        ProfileManagementRibBuilder(
            appSessionModule.timeFactory,
            profileRepository,
            userSessionManager.atomicDriverProfile,
            profileSink,
            settingsProvider.getProfileApiProvider(),
            addressSource,
            addressFinderRib.dependencies().addressLookup()
        )
    }

    /**
     * createInventoryComponent is called only once, on first use, and only its scene router is
     * kept for every inventory rib built afterwards.
     */
    private val inventoryManagementRibBuilder: InventoryManagementRibBuilder by lazy {
        InventoryManagementRibBuilder(
            appSessionModule,
            sessionStore,
            inventoryProvider.createInventoryComponent().sceneRouter,
            addressFinderRib.dependencies().placeLookup(),
            mapSession.mapContext().placeResolver(),
            userSessionManager.distanceUnitProvider
        )
    }

    /**
     * Builds a new active manifest rib and routes the session to its manifest.
     */
    override fun createActiveManifestRib(
        snapshot: ManifestSnapshot, 
        listener: ActiveManifestListener
    ): ActiveManifestRib {
        // The snapshot and listener go only into this per-call component; the builder itself is
        // reused across calls.
        val component = activeManifestRibBuilder.buildActiveManifestRib(snapshot, listener)
        // Navigation happens after the component is built and before the rib is returned, so if
        // building throws, the route stays unchanged.
        router.navigate(MainSessionRoute.ManifestRoute(component.manifestManager))
        return ActiveManifestRib(component)
    }

    /**
     * Calls build() on the shared builder for each request; the builder itself is constructed only
     * on the first call.
     */
    override fun createInventoryManagementRib(): InventoryManagementRib = inventoryManagementRibBuilder.build()

    /**
     * Returns the same instance on every call rather than building a new one.
     */
    override fun provideAddressFinderRib(): AddressFinderRib = addressFinderRib

    /**
     * Same pattern as inventory: the builder is created once and build() is invoked on every call.
     */
    override fun createProfileManagementRib(): ProfileManagementRib = profileManagementRibBuilder.build()

    /**
     * Shared instance; calling this first also builds manifestReviewRibBuilder but not the active
     * manifest builder.
     */
    override fun provideManifestReviewComponent(): ManifestReviewComponent = manifestReviewComponent
}
