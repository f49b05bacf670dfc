/*
 * Maps the navigation destinations of a fragment's NavController to ActiveManifestScene values, so
 * callers can ask which scene is showing and which one sits beneath it on the back stack.
 * getCurrentScene and getBackStackScene both reach the fragment through a weak reference, take a
 * destination from its controller and pass it to resolveScene. resolveScene compares the
 * destination id against the ids given by NavIds. The start-location destination is the only case
 * that also reads the mutable currentScene field, so its result depends on what was stored there
 * earlier.
 */
package app.core;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.common.collect.EvictingQueue;
import com.garnofen.drive.R;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene;
import com.garnofen.drive.mpp.util.log.Axe;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActiveManifestSceneResolver {
   /**
    * Held weakly so the resolver does not keep the fragment alive; once the fragment is collected,
    * every lookup returns null.
    */
   @NotNull
   public final WeakReference fragmentRef;
   /**
    * Read by getStartScene; it is a plain field, separate from what getCurrentScene computes from
    * the navigation state.
    */
   @Nullable
   public ActiveManifestScene currentScene;
   /**
    * Fixed at construction to MAIN_MANIFEST_MAP then STOP_BUILDER; Arrays.asList gives a
    * fixed-size list, so adding or removing throws.
    */
   @NotNull
   public final List scenes;
   /**
    * Holds at most 100 entries; adding to a full queue drops the oldest one.
    */
   @NotNull
   public final EvictingQueue recentScenes;

   /**
    * REQUIRE_START_LOCATION is kept only while currentScene already holds it; any other value,
    * null included, gives EDIT_START_LOCATION.
    */
   public final ActiveManifestScene getStartScene() {
      return this.currentScene == ActiveManifestScene.REQUIRE_START_LOCATION ? ActiveManifestScene.REQUIRE_START_LOCATION : ActiveManifestScene.EDIT_START_LOCATION;
   }

   /**
    * Checks the ids in the order below and returns the first match; an id not listed in NavIds is
    * logged with its id and label and yields null, so callers must handle null.
    */
   public final ActiveManifestScene resolveScene(NavDestination destination) {
      int destinationId = destination.getId();
      ActiveManifestSceneResolver.NavIds navIds = ActiveManifestSceneResolver.NavIds.INSTANCE;
      ActiveManifestScene scene;
      if (destinationId == navIds.mainSceneId()) {
         scene = ActiveManifestScene.MAIN_MANIFEST_MAP;
      } else if (destinationId == navIds.builderId()) {
         scene = ActiveManifestScene.STOP_BUILDER;
      } else if (destinationId == navIds.startLocationConfigId()) {
         scene = this.getStartScene();
      } else if (destinationId == navIds.endLocationConfigId()) {
         scene = ActiveManifestScene.EDIT_END_LOCATION;
      } else if (destinationId == navIds.addressFinderId()) {
         scene = ActiveManifestScene.ADDRESS_FINDER;
      } else if (destinationId == navIds.editStopId()) {
         scene = ActiveManifestScene.EDIT_STOP;
      } else if (destinationId == navIds.savedAddressFormId()) {
         scene = ActiveManifestScene.SAVE_ADDRESS;
      } else if (destinationId == navIds.importFromExistingManifestId()) {
         scene = ActiveManifestScene.IMPORT_FROM_PREVIOUS_MANIFEST;
      } else if (destinationId == navIds.fileImportFlowId()) {
         scene = ActiveManifestScene.FILE_IMPORT;
      } else {
         Axe.INSTANCE.logMessage("ACMNHSC-UNKNOWN_DESTINATION", "destinationId=" + destination.getId() + "; label=" + destination.getLabel());
         scene = null;
      }

      return scene;
   }

   /**
    * Resolves the entry just below the current one; null when the fragment is gone, its controller
    * is null or the back stack has no previous entry.
    */
   @Nullable
   public final ActiveManifestScene getBackStackScene() {
      LoginView fragment = (LoginView)this.fragmentRef.get();
      ActiveManifestScene scene = null;
      NavController controller;
      NavBackStackEntry entry;
      NavDestination destination;
      if (fragment != null && (controller = fragment.getNavController()) != null && (entry = controller.getPreviousBackStackEntry()) != null) {
         destination = entry.getDestination();
      } else {
         destination = null;
      }

      return destination != null ? this.resolveScene(destination) : scene;
   }

   /**
    * Null when the fragment is gone, its controller is null, there is no current destination, or
    * resolveScene does not know the destination.
    */
   @Nullable
   public final ActiveManifestScene getCurrentScene() {
      LoginView fragment = (LoginView)this.fragmentRef.get();
      NavController controller;
      if (fragment != null) {
         controller = fragment.getNavController();
      } else {
         controller = null;
      }

      ActiveManifestScene scene = null;
      if (controller != null) {
         NavDestination destination = controller.getCurrentDestination();
         if (destination != null) {
            scene = this.resolveScene(destination);
         }
      }

      return scene;
   }

   public ActiveManifestSceneResolver(@NotNull LoginView fragment) {
      this.fragmentRef = new WeakReference(fragment);
      this.scenes = java.util.Arrays.asList(new ActiveManifestScene[]{ActiveManifestScene.MAIN_MANIFEST_MAP, ActiveManifestScene.STOP_BUILDER});
      this.recentScenes = EvictingQueue.create(100);
   }

   /**
    * Stateless singleton that supplies the resource ids resolveScene compares against.
    */
   public static final class NavIds {
      @NotNull
      public static final ActiveManifestSceneResolver.NavIds INSTANCE = new ActiveManifestSceneResolver.NavIds();

      public final int mainSceneId() {
         return R.id.nav_activeManifestMainScene;
      }

      public final int builderId() {
         return R.id.nav_activeManifestBuilder;
      }

      public final int startLocationConfigId() {
         return R.id.startLocationConfigFragment;
      }

      public final int endLocationConfigId() {
         return R.id.endLocationConfigFragment;
      }

      public final int addressFinderId() {
         return R.id.addressFinderScene;
      }

      public final int editStopId() {
         return R.id.editStopFragment;
      }

      public final int savedAddressFormId() {
         return R.id.nav_activeManifest_savedAddressForm;
      }

      public final int importFromExistingManifestId() {
         return R.id.importFromExistingManifestFlow;
      }

      public final int fileImportFlowId() {
         return R.id.navFileImportFlow;
      }
   }
}
