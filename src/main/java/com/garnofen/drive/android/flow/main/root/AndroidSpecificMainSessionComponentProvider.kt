/*
 * Builds the Android-side components of a main session from injected dependencies. Each create
 * method returns a new object per call over the shared mainSession, while the geocoder is handed
 * back as injected. Constructing the provider also builds the navigation overlay manager and
 * registers it with NavigationOverlayRegistry, so every instance registers one manager. Kotlin
 * runs property initializers in declaration order, so navigationFlags is ready before the manager
 * that uses it.
 */
package com.garnofen.drive.android.flow.main.root

import android.content.Context
import com.garnofen.drive.android.flow.main.activemanifest.overlay.NavigationOverlayManager
import com.garnofen.drive.android.flow.main.activemanifest.overlay.NavigationOverlayPermissionRequestHandler
import com.garnofen.drive.android.flow.main.activemanifest.rib.ActiveManifestSubRibAndroidModuleProvider
import com.garnofen.drive.android.flow.main.inventory.addressbook.AndroidInventorySceneRouter
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.lifecycle.main.flow.activemanifest.AndroidActiveManifestComponentHolder
import app.core.ComponentHolder as ActiveManifestComponent
import app.core.ComponentProvider as ActiveManifestSubRibDependencyProvider
import app.core.StopRepository
import app.core.ChildFragmentRouter
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent as GeocodingComponent
import com.garnofen.drive.mpp.api.service.JsonSerializationProvider
import app.core.InventoryComponent
import core.ScreenState as InventoryEvent
import app.core.MainSessionComponentProvider
import app.core.NavigationOverlayRegistry
import app.core.IntentLauncher as PermissionHandler
import app.core.KeyValueStorage as RibDependencies
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import kotlin.jvm.functions.Function1
import app.core.SchedulerProvider as SchedulerProvider2
import app.core.WeakContext
import app.core.FeatureFlags
import com.garnofen.drive.mpp.location.places.google.AutocompleteSessionReportUploader

/**
 * context is a plain constructor parameter, used only while initializing resourceProvider and the
 * permission handler.
 */
internal class AndroidSpecificMainSessionComponentProvider(
  context: Context,
  private val mainSession: SchedulerProvider2,
  private val sessionFactory: ChildFragmentRouter,
  private val geocoder: app.core.AppComponent,
  private val ribDependencies: RibDependencies,
  private val avPermissionHandler: PermissionHandler,
  private val inventoryNavigator: StopRepository,
  private val reportUploader: () -> AutocompleteSessionReportUploader,
): MainSessionComponentProvider {
  
  /**
   * Wrapper handed to each active-manifest holder in place of the raw context.
   */
  private val resourceProvider = WeakContext(context)
  /**
   * The serialiser each sub-RIB's header templates are saved with.
   */
  private val idProvider = JsonSerializationProvider.generateJsonSerializer()

  override fun createActiveManifestComponent(): ActiveManifestComponent {
    return AndroidActiveManifestComponentHolder(mainSession, resourceProvider)
  }

  override fun createInventoryComponent(): InventoryComponent {
    // The lambda posts a fresh InventoryManagement event to inventoryNavigator each time the
    // router calls it.
    val inventorySceneRouter = AndroidInventorySceneRouter(
      mainSession
    ) {
      inventoryNavigator.post(InventoryEvent.InventoryManagement())
    }
    return InventoryComponent(inventorySceneRouter)
  }

  /**
   * Each call builds a new provider.
   */
  override fun createSubRib(props: Function1<ActiveManifestSceneRequest, Unit>): ActiveManifestSubRibDependencyProvider {
    // props is forwarded unchanged and reportUploader is passed uncalled, so no uploader is
    // created here. Every sub-RIB provider shares the single idProvider serializer.
    return ActiveManifestSubRibAndroidModuleProvider(
      ribDependencies,
      mainSession,
      props,
      idProvider,
      reportUploader
    );
  }

  override fun getGeocodingComponent(): app.core.AppComponent {
    return geocoder;
  }
  /**
   * The session's navigation settings (whether the overlay is shown over the navigation app), read
   * from the session's storage; the overlay manager below and the navigation launcher share them.
   */
  private val navigationFlags = NavigationOverlayRegistry.dependencyFor(ribDependencies)

  /**
   * The permission handler gets the raw context rather than resourceProvider. The also block
   * registers the manager while the provider is still being constructed.
   */
  private val overlayManager = NavigationOverlayManager(
    mainSession,
    navigationFlags,
    NavigationOverlayPermissionRequestHandler(
      context = context,
      activityProvider = sessionFactory,
      activityLauncher = avPermissionHandler
    )
  ).also { NavigationOverlayRegistry.register(it) }
  
  fun getOverlayManager(): NavigationOverlayManager {
    return overlayManager
  }

  /**
   * This is the same flags object the overlay manager was built with.
   */
  fun navigationSettings(): FeatureFlags = navigationFlags
}
