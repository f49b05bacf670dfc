/*
 * Builds and holds, for one main activity, the components of the driver's main session: location
 * services, the geocoder, manifest access, the main session itself, subscriptions and the status
 * banner. Nearly every component is a lazy value created on its first read through an accessor,
 * and several of them reach others through those same accessors. Any accessor that goes through
 * mainSessionRibComponent() therefore builds the whole main session the first time, along with the
 * location component, the geocoder, the active user session and the session API provider. Building
 * the main session also sets navigationLauncher, and building manifest access records
 * manifestComponent. terminate() reads both flags and fields so that it tears down only what was
 * built.
 */
package com.garnofen.drive.lifecycle.main

import app.core.ActivityHolder as ActivityProvider
import app.core.ChildFragmentRouter as ActivityResultRouter
import app.core.ActivityHolder as ActivityScope
import app.core.AppStateComponent
import app.core.appStateComponent
import app.core.appStateScope
import app.core.sessionOverviewComponent
import app.core.AutocompleteSessionReport
import app.core.AppConfig as BuildInfo
import app.core.ConfigRegistry as BuildInfoProvider
import app.core.ApiClient as EdgeStore
import core.ReverseGeocoder as GeocoderService
import app.core.InventoryManagementComponent
import app.core.LocationProvider
import com.garnofen.drive.location.LocationUpdateManager as LocationStatus
import app.core.LocationSource2 as LocationTracker
import app.core.MainActivityComponent
import app.core.RootSceneEmitter as MainSessionPresenter
import app.core.MainSessionRibComponent
import app.core.ManifestError
import com.pelmerix.powdroid.activity.BaseMajorActivity as PermissionHost
import app.core.SchedulerProvider as PlatformConfig
import app.core.ProfileManagementComponent
import app.core.ProfileManagementApiProvider
import app.core.InventoryManagementApiProvider
import core.RouteFeedbackLauncherBuilder as RouteFeedbackDialogFactory
import app.core.ApiClientProvider
import app.core.RequestBuilder
import app.core.SessionOverviewComponent
import app.core.DrawerCloseHandler
import app.core.StopRepository
import app.core.SubscriptionComponent
import app.core.TopLevelStatusModule
import app.core.TopLevelStatusModuleBuilder
import app.core.KeyValueStorage as UiScheduler
import app.core.SettingsStore as UiSchedulers
import com.garnofen.drive.android.flow.main.appsession.subscription.AndroidSubscriptionManagementComponent
import com.garnofen.drive.android.flow.main.root.AndroidSpecificMainSessionComponentProvider
import com.garnofen.drive.android.flow.main.root.SessionAppComponent
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.android.location.navigation.AndroidNavigationLauncher
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.flow.root.AndroidMainSessionApiProvider
import com.garnofen.drive.lifecycle.main.modules.LocationServicesComponent
import com.garnofen.drive.lifecycle.main.route.RouteFeedbackDialogLauncherBuilder
import com.garnofen.drive.location.directions.osrm.api.OsrmApi
import com.garnofen.drive.location.geocode.NatandGeco
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestCreationModule
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionComponent
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionManager
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.location.InitialManifestGpsTraceProvider
import com.garnofen.drive.mpp.flow.main.root.MainSessionRibBuilder
import com.garnofen.drive.mpp.flow.main.root.mainSessionEvents
import com.garnofen.drive.mpp.location.directions.osrm.service.OsrmEdgePathFinder
import com.garnofen.drive.mpp.location.places.google.AutocompleteSessionReportUploader
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.LazyTerminable
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.persist.db.AndroidMainSessionRepositoryProvider
import ie.ixmerel.paloma.ApiService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes the active user session and manifest access as factory functions, so neither is created
 * until its accessor is first read. edgeStore is the hub the status module relays to, and the OSRM
 * path finder also writes to it directly.
 */
class AndroidMainActivityComponent(
        private val platformConfig: PlatformConfig,
        private val edgeStore: EdgeStore,
        private val activityProvider: ActivityProvider,
        private val manifestModule: ManifestCreationModule,
        private val activeUserSessionProvider: () -> ActiveUserSessionComponent,
        private val manifestProvider: () -> ManifestAccessComponent,
        private val settingsStore: StopRepository,
        private val sessionSink: NavigationDrawerCallback,
        private val apiService: ApiService,
        private val sessionDataProvider: ApiClientProvider,
        private val profileRepository: ProfileManagementApiProvider,
        private val reportSink: InventoryManagementApiProvider,
) : MainActivityComponent {
    /**
     * One instance is shared by all callers, but each of its getters resolves its value when
     * called, so a getter can trigger the creation of the component behind it.
     */
    private val dependencies = Dependencies()
    private val activityScope = ActivityScope(activityProvider.activity)

    /**
     * The provider runs at most once, on the first activeUserSessionComponent() call; every later
     * call returns the same component.
     */
    private val activeUserSessionHolder: Lazy<ActiveUserSessionComponent> =
            lazy { activeUserSessionProvider() }

    private val mainSessionPresenter: Lazy<MainSessionPresenter> =
            lazy { MainSessionPresenter() }

    /**
     * Built eagerly in the constructor through activity(), so activityProvider.activity must
     * already be a MainActivity when this class is constructed, or the cast throws.
     */
    private val scheduler: UiScheduler = UiSchedulers.INSTANCE.createKeyValueStorage(activity())

    /**
     * Records whether geocoderLazy's initializer has run, so terminate() can cancel the geocoder
     * without creating one just to cancel it.
     */
    private val geocoderStarted = AtomicBoolean(false)

    private val geocoderLazy = lazy {
        geocoderStarted.set(true)
        NatandGeco.create(activity(), appSessionModule().platformConfig())
    }

    /**
     * Building this creates the active user session and the geocoder as well. It also casts the
     * activity to PermissionHost, so the activity must be one.
     */
    private val lazyLocationComponent = LazyTerminable {
        LocationServicesComponent(
                dependencies().timeFactory(),
                dependencies().platformConfig(),
                activityProvider.activity as PermissionHost,
                app.core.WeakContext(activityProvider.activity),
                scheduler,
                activityResultRouter(),
                activeUserSessionComponent().manager().trackingPreferences(),
                activeUserSessionComponent().manager().locationPreferences(),
                geocoderService()
        )
    }

    /**
     * Every read goes through the lazy value, so the first read from any caller builds the
     * location services.
     */
    internal val locationComponent: LocationServicesComponent get() = lazyLocationComponent.value as LocationServicesComponent

    /**
     * Created on the first topLevelStatusModule() call, which Dependencies.edgeStore() also
     * triggers, so components built with dependencies().edgeStore() get this module's store rather
     * than the constructor's.
     */
    private val topLevelStatus: Lazy<TopLevelStatusModule> = lazy {
        TopLevelStatusModuleBuilder().build()
                // What the session's API calls report reaches the activity's hub, and so its banner.
                .also { it.relayTo(edgeStore) }
    }

    /**
     * Stays null until manifestAccessComponent() is first called; terminate() uses it to reach the
     * component without forcing it into existence.
     */
    private var manifestComponent: ManifestAccessComponent? = null

    /**
     * The two subscriptions are made once, when this value is first read. Each event reads
     * mainSessionRibComponent(), so the first manifest update builds the main session if nothing
     * has built it yet.
     */
    private val manifestAccessComponent = lazy {
        val component = manifestProvider()
        manifestComponent = component
        // Opens each successfully loaded manifest in the main session, otherwise reports the error there.
        component.manifestRepository().activeManifestUpdates().subscribeIgnoringErrors("AMACmACoSMS") { outcome ->
            if (outcome.isSuccess()) {
                // The success value must be a ManifestSnapshot and the error a ManifestError; any
                // other type makes the cast throw inside the subscriber.
                val snapshot = outcome.value() as ManifestSnapshot
                // The trace provider is keyed by the snapshot's entity id, so the manifest opens
                // with the GPS trace recorded for that entity.
                val provider = InitialManifestGpsTraceProvider.create(component.gpsTraceSource(), snapshot.entityIdValue)
                mainSessionRibComponent().scope().openManifest(snapshot, provider)
            } else {
                mainSessionRibComponent().scope().showManifestError(outcome.error() as ManifestError)
            }
        }
        // A past manifest picked on the list opens on the review page, as a route already submitted.
        component.manifestRepository().observeManifestEvents().subscribeIgnoringErrors("AMACmACoRev") { event ->
            if (event is core.ManifestEvent.Review) mainSessionRibComponent().scope()
                .openManifestReview(app.core.ManifestReviewRequest(true, event.result.snapshot, event.result.gpsHistory))
        }
        // The field was assigned before the subscriptions were made, so terminate() can still
        // reach the component even if subscribing fails.
        component
    }

    /**
     * Created once. Its first read creates the active user session, and it receives every main
     * session event through the subscription set up after the session is built.
     */
    private val mainSessionApiProvider: Lazy<AndroidMainSessionApiProvider> = lazy {
        AndroidMainSessionApiProvider(
                appSessionModule().platformConfig(), appSessionModule().timeFactory, apiService,
                activeUserSessionComponent().manager(),
                sessionDataProvider, profileRepository, reportSink
        )
    }

    /**
     * Gets the application context rather than the activity itself.
     */
    private val mainSessionRepositoryProvider: Lazy<AndroidMainSessionRepositoryProvider> = lazy {
        AndroidMainSessionRepositoryProvider(activity().applicationContext)
    }

    /**
     * Builds the main session in one step. The geocoding and component providers come first, then
     * the navigation launcher, and the builder receives all of them.
     */
    private val lazyMainSessionRibComponent = lazy {
        // The report is dropped when no manifest is open or any link in the chain is null. Because
        // this runs only when a report arrives, currentActiveManifestComponent() reads an already
        // built session.
        val autocompleteSessionReportReceiver: (AutocompleteSessionReport) -> Unit = {
            currentActiveManifestComponent()
                    ?.placesComponent()
                    ?.googlePlacesComponent()
                    ?.autocompleteSessionReportUploader()
                    ?.addEntity(it)
        }

        // The session config is read each time the provider is invoked, not once at build time.
        // Each call therefore builds a new OsrmApi from the current remote OSRM base URL and
        // auth token.
        val pathFinderProvider = {
            val ubpGraph = activeUserSessionComponent().manager().atomicAppConfig.config()
            val config = OsrmApi.Config(
                    ubpGraph.osrmDomainUrl,
                    ubpGraph.osrmAuthToken
            )
            val osrmApi = OsrmApi(platformConfig.network(), config)
            OsrmEdgePathFinder(osrmApi.routeApi, edgeStore)
        }

        // Each component that asks for activityResultRouter() gets a new router over the same
        // fragment manager.
        val routeFeedbackApi = RouteFeedbackDialogFactory(activityProvider, activityResultRouter(), scheduler)

        // The autocomplete and geocoding clients are fetched inside lambdas, so each lookup uses
        // the clients of the user session current at that moment. The location arguments also
        // create the location component if it does not exist yet.
        val geocodingComponent = AndroidGeocodingComponent(
                appSessionModule().platformConfig(),
                appSessionModule().timeFactory,
                { dependencies().userSessionManager().placesClientsProvider().invoke().autocompleteClient() },
                { dependencies().userSessionManager().placesClientsProvider().invoke().geocodingClient() },
                activity().connectivityMonitor(),
                dependencies().edgeStore(),
                dependencies().locationTracker(),
                dependencies().locationProvider(),
                autocompleteSessionReportReceiver
        )

        // The address book lambda calls addressFinderComponent(), which reads this lazy value, so
        // the lambda must not run before the build returns. autocompleteReports::value starts the
        // uploader only when the provider first reads it.
        val componentProvider = AndroidSpecificMainSessionComponentProvider(
                activity(),
                dependencies().platformConfig(),
                activityResultRouter(),
                SessionAppComponent(
                        activity(), geocodingComponent, dependencies().userSessionManager().trackingPreferences(),
                        dependencies().locationStatus(), dependencies().userSessionManager().subscriptionProvider,
                        { addressFinderComponent().controller.addressBook },
                ),
                scheduler,
                activity().activityResults(),
                settingsStore,
                autocompleteReports::value,
        )

        // The launcher starts its intents from the activity and uses the navigation settings
        // chosen through the component provider.
        val navigationLauncher = AndroidNavigationLauncher(
                activityProvider.navigationContext(),
                componentProvider.navigationSettings()
        )
        // This is the only place the property is assigned; it stays null until the main session
        // has been built.
        this.navigationLauncher = navigationLauncher

        // pathFinderProvider is passed as a function, so the builder gets a fresh OSRM path finder
        // each time it invokes it.
        MainSessionRibBuilder(
                appSessionModule(), dependencies().buildInfo(), dependencies().userSessionManager(),
                dependencies().edgeStore(), dependencies().locationStatus(),
                dependencies().userSessionManager().trackingPreferences(), locationComponent.locationTracker(),
                settingsStore, componentProvider, locationComponent.locationServicesStateManager,
                locationComponent.deviceLocationPresenter, locationComponent.locationStatus(),
                mainSessionApiProvider(), mainSessionRepositoryProvider(), navigationLauncher, pathFinderProvider,
                mainSessionPresenter(), RouteFeedbackDialogLauncherBuilder.asRouteFeedbackSceneLauncherBuilder(routeFeedbackApi),
                manifestModule
        ).build()
                .also {
                    // Main session events are forwarded to the session API provider through a
                    // subscription added to the interactor.
                    with(it.interactor()) {
                        addSubscription(events().mainSessionEvents().subscribeIgnoringErrors("AMAC-MSC-MSE") {
                            mainSessionApiProvider().onMainSessionEvent(it)
                        })
                        // The initial state (the manifest cached for auto-reload) is set up after
                        // the builder returns, so its events reach a fully built session.
                        setupInitialState(appSessionModule().repository)
                    }
                }
    }

    /**
     * Uploads the autocomplete session reports of the active manifests' place lookups under the
     * open manifest's id; started when the first report asks for it, cancelled in terminate().
     */
    private val autocompleteReports: Lazy<AutocompleteSessionReportUploader> = lazy {
        // The manifest id is read when each report is uploaded and is null when no manifest is
        // open. start() runs as soon as the uploader is built.
        AutocompleteSessionReportUploader(
                appSessionModule().platformConfig(),
                mainSessionApiProvider().getActiveManifestApi().autocompleteSessionReport,
                RequestBuilder(dependencies().buildInfo().versionCode, dependencies().buildInfo().versionName),
                { currentActiveManifestComponent()?.manifestManager?.manifestId }
        ).also { it.start() }
    }

    /** The session's hand-off to the driver's navigation app, once the main session is built. */
    var navigationLauncher: AndroidNavigationLauncher? = null
        /**
         * Only the main session build assigns it.
         */
        private set

    /**
     * Its first read builds the main session, because the profile scope comes from the session's
     * scope.
     */
    private val profileManagementComponent: Lazy<ProfileManagementComponent> = lazy {
        mainSessionRibComponent().scope().profileScope().profileManagementComponent()
    }

    /**
     * The subscription account state and app config come from the active user session, so the first access
     * creates that session if it has not been created yet.
     */
    private val subscriptionManagementComponent: Lazy<AndroidSubscriptionManagementComponent> = lazy {
        // The close callback submits SubscriptionOverviewClosed to settingsStore, so closing the
        // overview becomes a screen state change.
        AndroidSubscriptionManagementComponent(
                activityProvider,
                appSessionModule().platformConfig(),
                appSessionModule().repository.third,
                profileRepository.profiles(),
                dependencies().edgeStore(),
                scheduler,
                settingsStore,
                activeUserSessionComponent().manager().atomicSubscriptionAccountState,
                activeUserSessionComponent().manager().atomicAppConfig,
                { settingsStore.submitState(core.ScreenState.SubscriptionOverviewClosed()) }
        )
    }

    /**
     * Like the profile component, its first read builds the main session.
     */
    private val inventoryManagementComponent: Lazy<InventoryManagementComponent> = lazy {
        mainSessionRibComponent().scope().inventoryScope().inventoryManagementComponent()
    }

    // Only tears down the components that were actually created.
    override fun terminate() {
        // The location component is torn down first, before the manifest and main session
        // components that were built on top of it.
        lazyLocationComponent.cancel()
        // manifestComponent is null when manifest access was never read, so nothing is terminated
        // in that case.
        manifestComponent?.terminate() ?: Unit

        // Checking isInitialized() keeps terminate() from building a main session only to tear it
        // down. Once it is built, mainSessionRibComponent() returns the existing instance.
        if (lazyMainSessionRibComponent.isInitialized()) {
            mainSessionRibComponent().terminate()
        }

        // The flag is true only after geocoderLazy's initializer has run, so androidGeocoder()
        // here returns that same instance.
        if (geocoderStarted.get()) {
            androidGeocoder().cancel()
        }
        // The uploader is started when it is created, so it is cancelled only if some report
        // created it.
        if (autocompleteReports.isInitialized()) {
            autocompleteReports.value.cancel()
        }
    }

    /**
     * The first call builds the main session.
     */
    override fun inventoryManagementComponent(): InventoryManagementComponent {
        return inventoryManagementComponent.value
    }

    /**
     * Every call returns the one component created by activeUserSessionProvider.
     */
    override fun activeUserSessionComponent(): ActiveUserSessionComponent = activeUserSessionHolder.value

    /**
     * This is null when no manifest is open in the session, unlike activeManifestComponent(),
     * which is not nullable. The first call builds the main session.
     */
    override fun currentActiveManifestComponent(): ActiveManifestComponent? =
            mainSessionRibComponent().scope().currentActiveManifestComponent()

    override fun profileManagementComponent(): ProfileManagementComponent = profileManagementComponent.value

    /**
     * The management component is built once, but its subscription scope is read again on every
     * call.
     */
    override fun subscriptionComponent(): SubscriptionComponent = subscriptionManagementComponent().getSubscriptionScope()

    /**
     * The state comes from the main session's app state scope, so the first call builds the
     * session.
     */
    override fun appStateComponent(): AppStateComponent =
            mainSessionRibComponent().scope().appStateScope().appStateComponent()

    // Read each time: each manifest opened in the session has its own component, and opening one cancels the one before.
    override fun activeManifestComponent(): ActiveManifestComponent = mainSessionRibComponent().scope().activeManifestComponent()

    /**
     * The first call builds the main session.
     */
    override fun sessionOverviewComponent(): SessionOverviewComponent {
        return mainSessionRibComponent().scope().sessionOverviewComponent()
    }

    /**
     * The first call creates manifest access and subscribes to its manifest updates and events.
     */
    override fun manifestAccessComponent(): ManifestAccessComponent = manifestAccessComponent.value

    // The session's address finder, which the router shares with every page that looks up places.
    override fun addressFinderComponent(): app.core.AddressFinderComponent = mainSessionRibComponent().scope().addressFinder()

    /**
     * Builds the main session first, which also creates the user session the subscription
     * component reads, and then builds the subscription component.
     */
    fun preload() {
        mainSessionRibComponent()
        subscriptionComponent()
    }

    /**
     * The first call creates the geocoder with the activity and the session's schedulers, and sets
     * geocoderStarted.
     */
    fun androidGeocoder(): NatandGeco = geocoderLazy.value

    /**
     * The first read creates the active user session if it does not exist yet.
     */
    fun subscriptionManagementComponent(): AndroidSubscriptionManagementComponent = subscriptionManagementComponent.value

    fun dependencies(): Dependencies = dependencies

    /**
     * Casts on every call, so the activity must be a MainActivity.
     */
    fun activity(): MainActivity = activityProvider.activity as MainActivity

    /**
     * The first call creates the active user session if needed.
     */
    fun mainSessionApiProvider(): AndroidMainSessionApiProvider = mainSessionApiProvider.value

    fun mainSessionPresenter(): MainSessionPresenter = mainSessionPresenter.value

    fun mainSessionRepositoryProvider(): AndroidMainSessionRepositoryProvider = mainSessionRepositoryProvider.value

    /**
     * Most override accessors and the manifest subscribers go through this, so whichever of them
     * runs first builds the session.
     */
    fun mainSessionRibComponent(): MainSessionRibComponent = lazyMainSessionRibComponent.value

    /**
     * Returns the constructor's callback as it is, without wrapping it.
     */
    fun sessionSink(): NavigationDrawerCallback = sessionSink

    /**
     * Returns the same instance as androidGeocoder(), typed as GeocoderService, so calling it also
     * creates the geocoder on first use.
     */
    fun geocoderService(): GeocoderService = androidGeocoder()

    /**
     * The first call creates the module and starts its relay to edgeStore.
     */
    fun topLevelStatusModule(): TopLevelStatusModule = topLevelStatus.value

    /**
     * The router is not cached; each call wraps the activity's current supportFragmentManager.
     */
    fun activityResultRouter(): ActivityResultRouter = ActivityResultRouter(activity().supportFragmentManager)

    /**
     * The app session module comes from MainServiceInjector rather than from this activity, so it
     * outlives any one activity component.
     */
    override fun appSessionModule(): AppSessionModule = MainServiceInjector.appSessionModule

    /**
     * Gathers the values the session builders need; each getter resolves its value at call time
     * rather than caching it.
     */
    inner class Dependencies {
        fun buildInfo(): BuildInfo = BuildInfoProvider.get()

        /**
         * The first call creates the active user session.
         */
        fun userSessionManager(): ActiveUserSessionManager = activeUserSessionComponent().manager()

        /**
         * The three location getters read locationComponent, so the first of them to be called
         * builds the location services.
         */
        fun locationProvider(): LocationProvider = locationComponent.locationProvider()

        fun locationStatus(): LocationStatus = locationComponent.locationStatus()

        fun locationTracker(): LocationTracker = locationComponent.locationTracker()

        /**
         * Read from the app session module on each call.
         */
        fun timeFactory(): TimeFactory = appSessionModule().timeFactory

        fun platformConfig(): PlatformConfig = appSessionModule().platformConfig()

        /**
         * Returns the status module's store, not the constructor's edgeStore; the module relays
         * its reports to the constructor's store.
         */
        fun edgeStore(): EdgeStore = topLevelStatusModule().edgeStore()
    }
}

// The app session's schedulers, as the platform's services are built with them.
private fun AppSessionModule.platformConfig(): PlatformConfig = sessionStore

// The session component's user session manager.
private fun ActiveUserSessionComponent.manager(): ActiveUserSessionManager = activeUserSessionManager

// The build's identity, which GarnoFenApplication registers before any activity starts.
private fun BuildInfoProvider.get(): BuildInfo = checkNotNull(config) { "no app config yet" }

// The signed-in user's country, read on each call so a profile update reaches the location services.
private fun ActiveUserSessionManager.trackingPreferences(): app.core.AppContext = object : app.core.AppContext {
    // The country is read on each property access, not when the object is made, so one object
    // keeps following changes to the user.
    override val country get() = user.countryCode
}

// The user's territory, if the user has one.
private fun ActiveUserSessionManager.locationPreferences() = atomicTerritoryProvider

// The context the navigation app hand-off starts its intents from: the activity itself.
private fun ActivityProvider.navigationContext(): android.content.Context = activity

// The subscription purchase endpoint, which the subscription management component's repository is.
private fun ProfileManagementApiProvider.profiles(): app.core.SubscriptionPurchaseApi = subscriptionPurchaseApi
