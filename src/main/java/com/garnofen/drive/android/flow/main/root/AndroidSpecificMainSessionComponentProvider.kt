package com.garnofen.drive.android.flow.main.root

import android.content.Context
import com.garnofen.drive.android.flow.main.activemanifest.overlay.NavigationOverlayManager
import com.garnofen.drive.android.flow.main.activemanifest.overlay.NavigationOverlayPermissionRequestHandler
import com.garnofen.drive.android.flow.main.activemanifest.rib.ActiveManifestSubRibAndroidModuleProvider
import com.garnofen.drive.android.flow.main.inventory.addressbook.AndroidInventorySceneRouter
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.lifecycle.main.flow.activemanifest.AndroidActiveManifestComponentHolder
import app.core.ActiveManifestComponent
import app.core.ActiveManifestSubRibDependencyProvider
import app.core.StopRepository
import app.core.ChildFragmentRouter
import app.core.GeocodingComponent
import app.core.IdGenerator
import app.core.InventoryComponent
import app.core.InventoryEvent
import app.core.MainSessionComponentProvider
import app.core.NavigationOverlayRegistry
import app.core.PermissionHandler
import app.core.RibDependencies
import app.core.SchedulerProvider2
import app.core.WeakContext

internal class AndroidSpecificMainSessionComponentProvider(
  context: Context,
  private val mainSession: SchedulerProvider2,
  private val sessionFactory: ChildFragmentRouter,
  private val geocoder: AndroidGeocodingComponent,
  private val ribDependencies: RibDependencies,
  private val avPermissionHandler: PermissionHandler,
  private val inventoryNavigator: StopRepository
): MainSessionComponentProvider {
  
  /**
   * Wrapping the context in WeakContext keeps this session-scoped provider from holding the
   * context directly.
   */
  private val resourceProvider = WeakContext(context)
  /**
   * Each sub-RIB gets its own id from this generator, so ids are unique only within one provider
   * instance.
   */
  private val idProvider = IdGenerator()

  override fun createActiveManifestComponent(): ActiveManifestComponent {
    return AndroidActiveManifestComponentHolder(mainSession, resourceProvider)
  }

  override fun createInventoryComponent(): InventoryComponent {
    // The lambda posts InventoryEvent.Open to the stop repository whenever the inventory scene
    // router invokes it, rather than navigating itself.
    val inventorySceneRouter = AndroidInventorySceneRouter(
      mainSession
    ) {
      inventoryNavigator.post(InventoryEvent.Open())
    }
    return InventoryComponent(inventorySceneRouter)
  }

  /**
   * Each call builds a new provider and consumes the next id, so repeated calls never share an id.
   */
  override fun createSubRib(props: Function1<Any?, Unit>): ActiveManifestSubRibDependencyProvider {
    return ActiveManifestSubRibAndroidModuleProvider(
      ribDependencies,
      mainSession,
      props,
      idProvider.next()
    );
  }

  override fun getGeocodingComponent(): GeocodingComponent {
    return geocoder.getNativeModule();
  }
  /**
   * Initialised when the provider is constructed, after the fields above, and registered at once,
   * so one overlay manager exists per provider for its whole lifetime.
   */
  private val overlayManager = NavigationOverlayManager(
    mainSession,
    NavigationOverlayRegistry.dependencyFor(ribDependencies),
    NavigationOverlayPermissionRequestHandler(
      context = context,
      sessionFactory = sessionFactory,
      permission = avPermissionHandler
    )
  ).also { NavigationOverlayRegistry.register(it) }
  
  /**
   * Returns the one instance built at construction, never a new one.
   */
  fun getOverlayManager(): NavigationOverlayManager {
    return overlayManager
  }
}
