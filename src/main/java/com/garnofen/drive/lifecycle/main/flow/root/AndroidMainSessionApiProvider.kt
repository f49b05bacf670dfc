package com.garnofen.drive.lifecycle.main.flow.root

import app.core.ApiClientProvider
import app.core.Cancellable
import app.core.InventoryManagementApiProvider
import app.core.MainSessionApiProvider
import app.core.MockSettings
import app.core.MockerHolder
import app.core.ProfileManagementApiProvider
import app.core.RepoProvider
import app.core.RouteHandler
import app.core.SchedulerProvider
import app.core.SessionManager as SessionStore
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import com.garnofen.drive.mpp.flow.main.root.MainSessionEvent
import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute
import com.garnofen.drive.mpp.util.time.TimeFactory
import ie.ixmerel.paloma.ApiService

class AndroidMainSessionApiProvider(
  schedulerProvider: SchedulerProvider,
  timeFactory: TimeFactory,
  apiService: ApiService,
  sessionStore: SessionStore,
  private val apiFactory: ApiClientProvider,
  private val profileApiProvider: ProfileManagementApiProvider,
  private val settingsProvider: InventoryManagementApiProvider
) : MainSessionApiProvider, Cancellable {

  /**
   * Built eagerly, so session authorization is wired as soon as this provider exists.
   */
  private val apiManager = AndroidApiManager(apiService, sessionStore)

  override fun cancel() {
    apiManager.cancel()
  }

  /**
   * Forwards a main session route to the active manifest API if that API handles routes.
   */
  fun dispatchEvent(mainSessionRoute: MainSessionRoute) {
    (activeManifestApi as? RouteHandler)?.handleRoute(mainSessionRoute)
  }

  /**
   * A main session event as the route it asks for: a manifest cached for auto-reload reaches the
   * active manifest API as its snapshot route. Closing the active manifest is the router's.
   */
  fun onMainSessionEvent(event: MainSessionEvent) {
    if (event is MainSessionEvent.ReloadManifest) {
      dispatchEvent(MainSessionRoute.SnapshotRoute(event.manifest))
    }
  }

  /**
   * @suppress
   */
  @get:JvmName("lazyActiveManifestApi")
  private val activeManifestApi: RepoProvider by lazy {
    // The mock check runs once, on first access; changing MockSettings afterwards leaves the
    // chosen provider in place.
    if (MockSettings.isMockEnabled()) {
      MockerHolder.firstService
    } else {
      // The scheduler and inventory API are taken when this provider is first used, not at
      // construction.
      AndroidActiveManifestApiProvider(schedulerProvider.network(),
          apiFactory, settingsProvider.addressBookApiModule)
    }
  }

  override fun getActiveManifestApi(): RepoProvider {
    return activeManifestApi
  }

  override fun getProfileApiProvider(): ProfileManagementApiProvider {
    return profileApiProvider
  }

  override fun getSettingsProvider(): InventoryManagementApiProvider {
    return settingsProvider
  }
}
