/*
 * Assembles the Active Manifest sub-tree by building one component each for the main scene,
 * configuration, stop building, address book, importing an existing manifest, CSV file import and
 * the map, all around the single injected ManifestManager. createSubRibComponent is the entry
 * point and calls the other create methods. The address book and route directions components are
 * built lazily once and then reused, while every other component is rebuilt on each call. Scene
 * requests from every part go through one sceneRequestPublisher. Builder events go through one
 * ManifestBuilderEventPublisher shared by the address book and stop-building parts.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

import com.garnofen.drive.mpp.entity.manifest.config.StartActivityManager
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.EndActivityManager
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManagerFactory
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ActiveManifestAddressBookRibBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.AddStopsPlaceLookupInteractor
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ManifestBuilderComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ManifestBuilderEventPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.config.ActiveManifestConfigPresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.route.ActiveManifestRouteManager
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainSceneRibBuilder
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.flow.main.csvimport.convert.FileParsingErrorPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.file.FileSelectionPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.DynamicFileImportGeocoderConfig
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileGeocodingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocodePresenter
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocoder
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.rib.FileImportFlowInteractor
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibBuilder
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibComponent
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestGpsTraceRepo
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestScheduleRepo
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestSnapshotRepo
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.CrowRouteDirectionsFinder
import com.garnofen.drive.mpp.location.directions.OsrmRouteDirectionsFinder
import com.garnofen.drive.mpp.location.geocode.addressbook.AddressBookMixingAutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.model.toGeoPoint
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.util.time.TimeFactory

import app.core.AddressBookRibComponent
import app.core.ActiveMaStatusProvider
import app.core.AddressBookSource
import app.core.ActivityLogger
import app.core.ActivityNotifier
import app.core.ApiClient
import app.core.AppComponent
import app.core.ComponentProvider
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.single.singleOf
import app.core.ConfigComponent
import app.core.EndActivitySource
import app.core.FileImportRibComponent
import app.core.GeocodeConfig
import app.core.GeocodeErrorPresenter
import app.core.LocationProvider2
import app.core.LocationSource2
import app.core.Alerts
import app.core.MainSceneRibComponent
import app.core.Navigator as MapDependencies
import app.core.MapRibComponent
import app.core.MixOption
import app.core.MixerSettings
import app.core.MapSettings
import app.core.ManifestBuilderDeps
import app.core.ManifestReviewMapper
import app.core.ManifestSnapshotCombiner
import app.core.ManifestSnapshotFactory2
import app.core.ManifestStopLookup
import app.core.PermissionChecker
import app.core.PlaceLookupSource
import app.core.ManifestConfigProvider as PreferencesStore
import app.core.RepoProvider
import app.core.RouteDirectionsComponent
import app.core.RouteFinderFactory
import app.core.RouteStopLookup
import app.core.RoutingConfig
import app.core.ScheduleCache
import core.ActiveManifestMainSceneFactory
import app.core.SchedulerProvider
import app.core.SessionClock
import core.ServiceLevelPolicy
import app.core.StateSaver
import app.core.StopIdGenerator
import app.core.StopRepository
import app.core.StopSource
import app.core.SubRibComponent
import app.core.Logger2

/**
 * Sub-RIB builder that composes the Active Manifest sub-tree.
 */
class ActiveManifestSubRibBuilder(
    val manifestManager: ManifestManager,
    private val timeFactory: TimeFactory,
    private val accountSession: SchedulerProvider,
    private val addressBookSource: AddressBookSource,
    private val apiClient: ApiClient,
    private val stopRepository: StopRepository,
    private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    private val activityLogger: ActivityLogger,
    private val locationProvider: LocationProvider2,
    private val territoryProvider: LocationSource2,
    private val permissionChecker: PermissionChecker,
    private val stateSaver: StateSaver,
    private val sessionClock: SessionClock,
    private val mainSceneDependencies: Alerts,
    private val endActivitySource: EndActivitySource,
    private val deviceLocationPresenter: DeviceLocationPresenter,
    private val appComponent: AppComponent,
    private val repoProvider: RepoProvider,
    private val routeFinderFactory: RouteFinderFactory,
    private val routingConfig: RoutingConfig,
    private val preferencesStore: PreferencesStore,
    private val activityNotifier: ActivityNotifier,
    private val mapDependencies: MapDependencies,
    private val sessionIdProvider: ServiceLevelPolicy,
    private val routeManager: ActiveManifestRouteManager,
    private val sceneViewFactory: ActiveManifestMainSceneFactory,
    private val componentProvider: ComponentProvider,
    private val regionChangeCallback: () -> Unit,
    private val placeLookupSource: PlaceLookupSource,
    private val mapSettings: MapSettings,
    private val distanceUnitProvider: () -> DistanceUnit,
    private val statusProvider: ActiveMaStatusProvider,
    private val territoryChangeCallback: () -> Unit,
) {
    // Handed to the address book component as its subscription container; that is the only place
    // this class uses it.
    private val stopBuffer = CompositeDisposable()
    // Bound method reference, so presenters that only take a function still publish through the
    // shared sceneRequestPublisher.
    private val activeManifestSceneRequestListener: (ActiveManifestSceneRequest) -> Unit =
        sceneRequestPublisher::publishActiveManifestSceneRequest
    // One instance shared by the address book component, the add-stops interactor and
    // ManifestBuilderDeps, so events raised by one reach the others.
    private val builderEventPublisher = ManifestBuilderEventPublisher()
    // A lambda rather than a value, so each call asks territoryProvider for its current default
    // bounding box instead of one fixed when the builder was made.
    private val defaultTerritoryProvider: () -> BoundingBox = {
        territoryProvider.defaultBoundingBox()
    }
    // Same object as territoryProvider, passed where the callee wants geocoding settings, a locale
    // or a country.
    private val geoConfigSource = territoryProvider
    // Built on first access and then shared, so repeated calls to createMainSceneComponent use the
    // same directions finders.
    val routeDirectionsComponent: RouteDirectionsComponent by lazy {
        RouteDirectionsComponent(
            accountSession = accountSession,
            crowFlyFinder = CrowRouteDirectionsFinder(),
            osrmFinder = OsrmRouteDirectionsFinder(routingConfig),
        )
    }
    // Lazy so the same address book component is both placed in the SubRibComponent and wrapped by
    // RouteStopChecker, instead of two separate copies.
    val addressBookComponent: AddressBookRibComponent by lazy {
        ActiveManifestAddressBookRibBuilder.buildAddressBookComponent(
            schedulerProvider = accountSession,
            addressBookSubscriptions = stopBuffer,
            activeManifestSceneRequestPublisher = sceneRequestPublisher,
            addressBookModule = placeLookupSource,
            manifestBuilderScope = manifestManager,
            eventPublisher = builderEventPublisher,
            addressBookLookup = addressBookSource,
        )
    }

    /** Route-stop lookup backed by the address book component's stop source. */
    private class RouteStopChecker(
        private val addressBookComponent: AddressBookRibComponent,
    ) : RouteStopLookup {
        /**
         * Captured once at construction; getStopSource hands back this same instance on every
         * call.
         */
        private val stopSource = addressBookComponent.stopSource()
        /**
         * Calls stopSource() again on each check rather than reading the captured field, and
         * counts a location as in the route when findEntry returns an entry. An id with no entry
         * gives false.
         */
        override fun isLocationInRoute(id: LocationReferenceId): Boolean {
            val location = addressBookComponent.stopSource().findEntry(id)
            return location != null
        }

        /**
         * Declared nullable, but it returns the value captured at construction, which
         * generateManifestBuilderComponent then unwraps with !!.
         */
        override fun getStopSource(): StopSource? = stopSource
    }

    /** Builds the Active Manifest sub-tree. */
    fun createSubRibComponent(): SubRibComponent {
        // Resolved first so the lazy address book component exists before it is logged and wrapped
        // below.
        val addressBookComponent = requireAddressBookComponent()
        Logger2.log(addressBookComponent.stopSource())
        // The checker reads stops from the same address book component that goes into the
        // SubRibComponent, so route checks and the address book UI see one stop source.
        val routeStopChecker = RouteStopChecker(addressBookComponent)
        // Arguments are evaluated in order, so the main scene, config, manifest builder,
        // import-existing, file import and map components are built in that sequence. Each call
        // creates new instances except for the two lazy components.
        return SubRibComponent(
            createMainSceneComponent(),
            createConfigComponent(),
            generateManifestBuilderComponent(routeStopChecker),
            addressBookComponent,
            createImportExistingComponent(),
            createFileImportRibComponent(),
            createMapRibComponent(),
        )
    }

    // Wires the CSV import flow. Every presenter and the interactor share
    // componentFactory.fileImportNavigator as their navigation and state channel, and
    // DynamicFileImportGeocoderConfig holds the bounding box and country that the file selection
    // screen changes.
    fun createFileImportRibComponent(): FileImportRibComponent {
        val componentFactory = componentProvider.provideNativeFileImportModule()
        // Used both as the interactor's row mapper and, through currentSnapshot, as the review
        // screen's snapshot source, so both see the rows mapped into the same manifest.
        val manifestReviewMapper = ManifestReviewMapper(
            timeFactory,
            manifestManager,
        )
        // Mutable holder: the file selection callbacks below update its bounding box and country.
        // Its providers are read by the row geocoder, the review presenter, the interactor and the
        // selection presenter.
        val dynamicGeocoderConfigProvider = DynamicFileImportGeocoderConfig(defaultTerritoryProvider, geoConfigSource)
        // The primary and fallback geocoder factories are invoked here, so this config holds
        // instances created when the component is built.
        val geocodeConfig = GeocodeConfig(
            appComponent.locationComponent().geocodeService(),
            appComponent.locationComponent().geocodeSettings().apiConfig(),
            appComponent.locationComponent().geocodeCache(),
            appComponent.locationComponent().geocoderFactories().primary().invoke(),
            appComponent.locationComponent().geocoderFactories().fallback().invoke(),
        )
        // One geocoder is shared by the refine screen and the interactor. Its configuration comes
        // from the dynamic provider, so bounding box and country changes apply to later lookups.
        val geocoder = RefineRowGeocoder(
            scheduler = accountSession,
            placeSearchService = appComponent.locationComponent().geocoding().geocoder(),
            configProvider = dynamicGeocoderConfigProvider.geocoderProvider,
        )
        // Separate from the handler built in generateManifestBuilderComponent. It takes plain
        // place autocomplete with no address-book mixing.
        val placeLookupQueryHandler = PlaceLookupQueryHandler(
            localeSupplier = timeFactory.currentTimeProvider,
            taskFactory = appComponent.locationComponent().placeAutocomplete().suggestionFinder(),
        )
        // Lets the refine screen's autocomplete check suggestions against stops already in the
        // manifest and in the manifest stop source.
        val manifestStopLookup = ManifestStopLookup(
            manifestManager = manifestManager,
            placeLookupSource = placeLookupSource.manifestStopSource(),
        )
        // Receives every presenter and view that follows it in the import flow.
        val refineRowGeocodePresenter = RefineRowGeocodePresenter(
            eventBus = componentFactory.fileImportNavigator,
            placeLookupHandler = placeLookupQueryHandler,
            autocompleteMonitor = manifestStopLookup,
            geocoder = geocoder,
            geoPointProvider = {
                locationProvider.getLastLocation()?.let {
                    // When there is no last known location, the point falls back to
                    // GeoPoint.fromLatLng(0.0, 0.0).
                    it.toGeoPoint()
                } ?: GeoPoint.fromLatLng(0.0, 0.0)
            },
            settingsProvider = geoConfigSource,
            currentLocationProvider = distanceUnitProvider,
        )
        // These three screens only need the shared navigator.
        val headerMappingPresenter = HeaderMappingPresenter(componentFactory.fileImportNavigator)
        val fileParsingErrorPresenter = FileParsingErrorPresenter(componentFactory.fileImportNavigator)
        val fileGeocodingPresenter = FileGeocodingPresenter(componentFactory.fileImportNavigator)
        // Reads the manifest snapshot lazily through a function reference, so the review screen
        // shows the state at display time rather than at build time.
        val fileReviewPresenter = FileImportReviewPresenter(
            router = componentFactory.fileImportNavigator,
            manifestSnapshotProvider = manifestReviewMapper::currentSnapshot,
            routeProvider = dynamicGeocoderConfigProvider.fileImportGeocodeProvider,
        )
        val geocodeErrorPresenter = GeocodeErrorPresenter(componentFactory.fileImportNavigator)
        // Central controller of the import. It gets every presenter so it can drive the flow from
        // header mapping through geocoding, error handling, refinement and review.
        val interactor = FileImportFlowInteractor(
            context = accountSession,
            stateRelay = componentFactory.fileImportNavigator,
            settings = geoConfigSource,
            rowMapper = manifestReviewMapper,
            tokenProvider = componentFactory.headerConfigTemplateRepo,
            apiClient = repoProvider,
            idProvider = dynamicGeocoderConfigProvider.fileImportGeocodeProvider,
            options = geocodeConfig,
            rowGeocoder = geocoder,
            headerMappingPresenter = headerMappingPresenter,
            parsingErrorPresenter = fileParsingErrorPresenter,
            geocodingPresenter = fileGeocodingPresenter,
            reviewPresenter = fileReviewPresenter,
            sceneStore = geocodeErrorPresenter,
            refinePresenter = refineRowGeocodePresenter,
        )
        // Feeds the chosen file back into the interactor. A null processed file short-circuits to
        // singleOf(false) without touching the interactor.
        val fileSelectionPresenter = FileSelectionPresenter(
            router = componentFactory.fileImportNavigator,
            csvConfigStore = componentFactory.headerConfigTemplateRepo,
            localeProvider = geoConfigSource,
            csvImportedContentLoader = { it?.let(interactor::handleProcessedCsvFile) ?: singleOf(false) },
            csvFileReader = interactor::handleUnprocessedRawFile,
            selectedFileProvider = dynamicGeocoderConfigProvider.fileImportGeocodeProvider,
            onBoundingBoxChanged = {
                dynamicGeocoderConfigProvider.updateBoundingBox(it)
                it?.let(placeLookupQueryHandler::setBoundingBox)
            },
            onCountrySelected = {
                dynamicGeocoderConfigProvider.updateCountry(it)
                it?.let(placeLookupQueryHandler::setCountry)
            },
        )
        // The views passed here are the same presenter instances the interactor drives, and
        // presentation runs on the main scheduler.
        return FileImportRibComponent(
            schedulerProvider = accountSession,
            presentationScheduler = accountSession.main(),
            interactor = interactor,
            fileSelectionView = fileSelectionPresenter,
            fileParsingErrorView = fileParsingErrorPresenter,
            headerMapperView = headerMappingPresenter,
            fileGeocodingView = fileGeocodingPresenter,
            fileImportReviewView = fileReviewPresenter,
            geocodeErrorView = geocodeErrorPresenter,
            refineRowView = refineRowGeocodePresenter,
        )
    }

    // Builds the map component from the map API for the shared manifest manager.
    fun createMapRibComponent(): MapRibComponent {
        return ManifestSnapshotFactory2(repoProvider.mapApi())
            .create(
                manifestManager = manifestManager,
            )
    }

    // Builds the flow that pulls an existing manifest's schedule, snapshot and GPS trace from the
    // API into the shared manifest manager.
    fun createImportExistingComponent(): ImportExistingManifestRibComponent {
        val importManifestProvider = componentProvider.provideImportManifestProvider()
        // A new cache on each call, used as the schedule repo's mapper.
        val scheduleCache = ScheduleCache()
        // One factory shared by the snapshot combiner and the ManifestManagerFactory below, so
        // both build atomic manifests the same way.
        val atomicManifestFactory = AtomicManifestFactory(
            timeFactory = timeFactory,
        )
        // The nested ManifestManagerFactory gets its own SessionClock built on
        // timeFactory.currentTimeProvider rather than the sessionClock field.
        return ImportExistingManifestRibBuilder.build(
            accountSession = accountSession,
            timeFactory = timeFactory,
            manifestScheduleRepo = ApiManifestScheduleRepo(
                apiClient = apiClient,
                scheduleApi = repoProvider.manifestScheduleApi,
                scheduleMapper = scheduleCache,
            ),
            manifestSnapshotRepo = ApiManifestSnapshotRepo(
                client = apiClient,
                api = repoProvider.manifestDownloadApi,
                mapper = ManifestSnapshotCombiner(
                    atomicManifestFactory = atomicManifestFactory,
                    manifestManagerFactory = ManifestManagerFactory(
                        timeFactory = timeFactory,
                        finder = accountSession,
                        atomicManifestFactory = atomicManifestFactory,
                        sessionClock = SessionClock(timeFactory.currentTimeProvider),
                    ),
                ),
            ),
            manifestGpsTraceRepo = ApiManifestGpsTraceRepo(
                apiClient = apiClient,
                gpsTraceService = repoProvider.gpsTraceDownload,
            ),
            dataSourceProvider = importManifestProvider,
            manifestManager = manifestManager,
        )
    }

    // Start and end activity managers work on the same manifest manager and share the device
    // location presenter, session clock and notifier. Starting and ending an activity therefore
    // update the same state and report through the same channels.
    fun createConfigComponent(): ConfigComponent {
        return ConfigComponent(
            configPresenter = ActiveManifestConfigPresenter(
                manifestManager = manifestManager,
                sceneHandler = activeManifestSceneRequestListener,
                startActivityManager = StartActivityManager(
                    manifestStore = manifestManager,
                    scheduler = accountSession,
                    timeFactory = timeFactory,
                    locationServices = activityLogger,
                    locationPresenter = deviceLocationPresenter,
                    geocodingService = locationProvider,
                    idProvider = permissionChecker,
                    eventHistoryProvider = sessionClock,
                    addressFinderFactory = activityNotifier,
                ),
                endActivityManager = EndActivityManager(
                    eventSource = accountSession,
                    timeFactory = timeFactory,
                    manifestStore = manifestManager,
                    waypointSource = endActivitySource,
                    routeProvider = activityLogger,
                    locationPresenter = deviceLocationPresenter,
                    historyStore = locationProvider,
                    addressProvider = stateSaver,
                    statusEventFactory = sessionClock,
                    addressFinderFactory = activityNotifier,
                ),
                deviceLocationPresenter = deviceLocationPresenter,
            ),
        )
    }

    // Uses the lazily built directions component. onExit runs the region change callback, onRetry
    // runs the territory change callback, and scene requests go through the shared listener.
    fun createMainSceneComponent(): MainSceneRibComponent {
        val routeDirections = routeDirectionsComponent
        return ActiveManifestMainSceneRibBuilder(
            timeFactory = timeFactory,
            sceneScope = accountSession,
            onExit = regionChangeCallback,
            dispatcher = activeManifestSceneRequestListener,
            pathProvider = mapSettings,
            fusedFinder = routeDirections.fusedRouteDirectionsFinder(),
            countryProvider = geoConfigSource,
            settings = locationProvider,
            onRetry = territoryChangeCallback,
            statusProvider = statusProvider,
            distanceUnitProvider = distanceUnitProvider,
        ).buildComponent(manifestManager, sceneViewFactory, mainSceneDependencies)
    }

    // Builds the add-stops part. Place search mixes saved addresses with geocoder suggestions, and
    // picked places become stops through WaypointToStopBuilder on the shared manifest manager.
    fun generateManifestBuilderComponent(routeStopLookup: RouteStopLookup): ManifestBuilderComponent {
        val builder = WaypointToStopBuilder(manifestManager)
        // Fetched once so autocomplete and geocoding below come from the same geocoding component.
        val geocoding = appComponent.locationComponent().geocoding()
        // savedAddressesFirst is a property initialised during construction, so it is set before
        // any outside caller reaches this method.
        val autocompleteFinder =
            AddressBookMixingAutocompleteSuggestionFinder(
                delegate = geocoding.autocompleteFinder(),
                addressBook = placeLookupSource.addressBookLookup(),
                settings = savedAddressesFirst,
            )
        // The locale supplier is the current time provider, as in the file import handler.
        val handler = PlaceLookupQueryHandler(
            localeSupplier = timeFactory.currentTimeProvider,
            taskFactory = autocompleteFinder,
        )
        // Service level is read from sessionIdProvider on each call rather than copied. The stop
        // source must be non-null, or !! throws a NullPointerException while building.
        val interactor = AddStopsPlaceLookupInteractor(
            scope = manifestManager,
            eventPublisher = builderEventPublisher,
            queryHandler = handler,
            geocoder = geocoding.geocoder(),
            stopBuilder = builder,
            levelProvider = { sessionIdProvider.serviceLevel },
            addressBookLookup = routeStopLookup.getStopSource()!!,
            editorContext = StopIdGenerator(endActivitySource),
        )
        // Edit requests leave through the shared scene request listener.
        val editStopPresenter = EditStopPresenter(activeManifestSceneRequestListener)
        // The id check reports true only when the manifest's activity map holds an activity for
        // that id. routeUpdates() is called once here, and the finished component is bound to
        // sceneRequestPublisher on each call.
        return ManifestBuilderComponent(
            parentComponent = ManifestBuilderDeps(
                builderEventPublisher,
                interactor,
                editStopPresenter,
                stopRepository,
                activeManifestSceneRequestListener,
                routeStopLookup,
                { id: LocationReferenceId ->
                    manifestManager.getActivityMap().findActivity(id) != null
                },
                { sessionIdProvider.serviceLevel },
                routeManager.routeUpdates(),
            ),
            placeLookupInteractor = interactor,
            editStopPresenter = editStopPresenter,
        ).apply { bind(sceneRequestPublisher) }
    }

    /** The route builder's place search lists the driver's saved addresses ahead of the places found. */
    private val savedAddressesFirst = object : MixerSettings {
        // ADDRESS_BOOK_FIRST puts saved address-book entries before the autocomplete results.
        override fun mixOption() = MixOption.ADDRESS_BOOK_FIRST
    }

    // The first call triggers the lazy build of the address book component, and later calls return
    // the same instance.
    fun requireAddressBookComponent(): AddressBookRibComponent {
        return addressBookComponent
    }
}
