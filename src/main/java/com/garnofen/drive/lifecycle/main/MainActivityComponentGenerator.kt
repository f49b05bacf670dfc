/*
 * Builds and holds the dependency graph for the main activity. During construction it takes the
 * shared AppSessionModule from MainServiceInjector and sets up MockerHolder with the flavour
 * config and the two mock account-state providers. Every other dependency is lazy. Each API
 * provider takes the mock implementation from MockerHolder when FlavourFlags reports mocking;
 * otherwise it uses an Android implementation over the session network and the Retrofit APIs of
 * one shared GarnoFenApiModule. mainActivityComponent joins these pieces and gets the active user
 * session and the manifest access component as lambdas, so they are resolved only when those are
 * called.
 */
package com.garnofen.drive.lifecycle.main

import app.core.ActivityHolder as ActivityModule
import java.util.concurrent.atomic.AtomicBoolean
import app.core.Cancellable
import app.core.ApiClient
import app.core.RequestDispatcher as DrawerHolder
import app.core.FlavourFlags
import app.core.InventoryManagementApiProvider
import app.core.MainActivityComponent
import app.core.ManifestRepoFactory
import app.core.MockFleetcoreApiConfig
import app.core.MockerHolder
import app.core.ProfileManagementApiProvider
import com.garnofen.drive.android.flow.main.appsession.AndroidAppSessionInitialiser
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.android.flow.main.manifestaccess.AndroidManifestAccessApiProvider
import com.garnofen.drive.config.AppFlavourConfigProvider
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.flow.profile.AndroidProfileManagementApiProvider
import com.garnofen.drive.mpp.entity.manifest.service.ManifestCreationModule
import com.garnofen.drive.mpp.flow.AppSessionModule
import ie.ixmerel.paloma.ApiService

class MainActivityComponentGenerator(
        activity: MainActivity
) : Cancellable {

    private val destroyed = AtomicBoolean(false)
    private val activityModule = ActivityModule(activity)
    /**
     * The also block runs once while the object is constructed, so MockerHolder is set up before
     * any lazy provider below reads from it.
     */
    val appSessionModule: AppSessionModule = MainServiceInjector.appSessionModule.also { module ->
        // Set up the mock API layer with the flavour config and the session's dependencies
        MockerHolder.setFlavourConfig(AppFlavourConfigProvider.appFlavourConfig)
        // The two objects are passed as functions, so each account state is read from FlavourFlags
        // when it is invoked, not here.
        val mockFleetcoreApiConfig = MockFleetcoreApiConfig(
                MockSubscribedStateProvider,
                MockUnsubscribedStateProvider
        )
        // The fleetcore mock API is switched on here only when mocking is enabled for the
        // providers below.
        MockerHolder.initialise(module.sessionStore, module.timeFactory, mockFleetcoreApiConfig)
                .fleetcore
                .setEnabled(FlavourFlags.isMockEnabled())
    }

    /**
     * Created on first use and shared, so every provider, apiService and the connectivity
     * registration use the same retrofitApis and dispatcher.
     */
    private val apiModule: GarnoFenApiModule by lazy {
        GarnoFenApiModule()
    }

    /**
     * Built eagerly, unlike the lazy members, so clients can register with it before any component
     * exists.
     */
    val drawerHolder = DrawerHolder()

    /**
     * The choice between mock and real is fixed at first access; later changes to FlavourFlags do
     * not affect this instance.
     */
    val profileManagementApiProvider: ProfileManagementApiProvider by lazy {
        if (FlavourFlags.isMockEnabled()) {
            MockerHolder.profileManagementApiProvider
        } else {
            AndroidProfileManagementApiProvider(
                    appSessionModule.sessionStore.network(),
                    apiModule.retrofitApis
            )
        }
    }

    val inventoryManagementApiProvider: InventoryManagementApiProvider by lazy {
        if (FlavourFlags.isMockEnabled()) {
            MockerHolder.inventoryManagementApiProvider
        } else {
            AndroidInventoryManagementApiProvider(
                    appSessionModule.sessionStore.network(),
                    apiModule.retrofitApis
            )
        }
    }

    /**
     * A getter; reading it forces apiModule to be created.
     */
    val apiService: ApiService
        get() = apiModule.apiService

    /**
     * Building this also builds profileManagementApiProvider and apiModule.
     */
    val appSessionInitialiser: AndroidAppSessionInitialiser by lazy {
        AndroidAppSessionInitialiser(
                activity,
                appSessionModule.timeFactory,
                appSessionModule.sessionStore,
                apiModule.dispatcher,
                apiService,
                profileManagementApiProvider
        )
    }

    /**
     * Depends on appSessionInitialiser's initial manifest config, so touching this module builds
     * the initialiser chain first.
     */
    private val manifestCreationModule: ManifestCreationModule by lazy {
        ManifestCreationModule(
                appSessionModule.timeFactory,
                appSessionModule.sessionStore,
                appSessionInitialiser.initialManifestConfigProvider
        )
    }

    /**
     * navigationDrawerPresenter is declared below, but it is lazy, so it is resolved only when
     * this block runs.
     */
    private val manifestAccessComponentGenerator: ManifestRepoFactory by lazy {
        val manifestAccessApiProvider = if (FlavourFlags.isMockEnabled()) {
            MockerHolder.manifestAccessApiProvider
        } else {
            AndroidManifestAccessApiProvider(
                    appSessionModule.sessionStore.network(),
                    apiModule.retrofitApis
            )
        }
        ManifestRepoFactory(
                appSessionModule.timeFactory,
                appSessionModule.sessionStore,
                appSessionModule.repository,
                manifestCreationModule.getManifestSnapshotFactory(),
                activity.coordinatorCallback,
                manifestAccessApiProvider,
                navigationDrawerPresenter
        )
    }

    /**
     * Built once from the factory and reused by the lambda given to mainActivityComponent.
     */
    private val manifestAccessComponent: ManifestAccessComponent by lazy {
        manifestAccessComponentGenerator.createManifestStore(apiModule, manifestCreationModule)
    }

    private val navigationDrawerPresenter: NavigationDrawerCallback by lazy {
        NavigationDrawerCallback(activity)
    }

    /**
     * The first lambda calls createActiveUserSessionComponent each time it is invoked, while the
     * second always returns the single lazy manifestAccessComponent.
     */
    val mainActivityComponent: MainActivityComponent by lazy {
        AndroidMainActivityComponent(
                appSessionModule.sessionStore,
                drawerHolder,
                activityModule,
                manifestCreationModule,
                { appSessionInitialiser.createActiveUserSessionComponent() },
                { manifestAccessComponent },
                activity.coordinatorCallback,
                navigationDrawerPresenter,
                apiService,
                apiModule.retrofitApis,
                profileManagementApiProvider,
                inventoryManagementApiProvider
        )
    }

    /** Hands the connection state of every API call, the main session's and the app session's, to [client]. */
    fun registerConnectivityClient(client: ApiClient) {
        drawerHolder.register(client)
        // Registering with the dispatcher also forces apiModule to be created if it does not exist
        // yet.
        apiModule.dispatcher.register(client)
    }

    override fun cancel() {
        // lazySet writes the flag with ordered rather than immediately visible semantics, and
        // nothing built above is released.
        destroyed.lazySet(true)
    }
}
