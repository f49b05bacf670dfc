/*
 * Maps the scenes of the import-existing-manifest flow to route names and drives a NavController
 * that is held only weakly. Until attach is called, navigate and the back-stack pop in onSceneExit
 * do nothing. Leaving the SelectManifest scene also sends a backward request for
 * IMPORT_FROM_PREVIOUS_MANIFEST to the callback given at construction.
 */
package app.core;

import androidx.navigation.NavController;

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest;
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestScene;

import java.lang.ref.WeakReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

public final class ImportNavigationRouter implements ImportManifestProvider {
    /**
     * Receives an ActiveManifestSceneRequest only when the SelectManifest scene is exited.
     */
    public final Function1 onRequest;
    /**
     * Null until attach is called. The weak reference means the router does not keep the
     * controller alive, and once the controller is collected every call quietly skips navigation.
     */
    public WeakReference<NavController> controllerRef;

    public ImportNavigationRouter(Function1 function1) {
        this.onRequest = function1;
    }

    public final void attach(NavController navController) {
        this.controllerRef = new WeakReference<>(navController);
    }

    @Override
    public void navigate(ImportExistingManifestScene importExistingManifestScene) {
        String str;
        // Each scene has a fixed route string. Any other enum constant throws
        // NoWhenBranchMatchedException before the controller is touched.
        switch (importExistingManifestScene) {
            case SelectManifest:
                str = "ManifestCalendar";
                break;
            case ImportStopsFromManifest:
                str = "SelectStops";
                break;
            case EditStopForImport:
                str = "EditStopToImport";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        WeakReference<NavController> weakReference = this.controllerRef;
        if (weakReference != null) {
            NavController navController = weakReference.get();
            if (navController != null) {
                navController.navigate(str, null, null);
            }
        }
    }

    @Override
    public void onSceneExit(ImportExistingManifestScene importExistingManifestScene) {
        WeakReference<NavController> weakReference = this.controllerRef;
        if (weakReference != null) {
            NavController navController = weakReference.get();
            if (navController != null) {
                navController.popBackStack();
            }
        }
        // This check sits outside the controller null checks, so the backward request goes to
        // onRequest even when no controller is attached or it has been collected.
        if (importExistingManifestScene == ImportExistingManifestScene.SelectManifest) {
            this.onRequest.invoke(new ActiveManifestSceneRequest.NavigateBackwards(ActiveManifestScene.IMPORT_FROM_PREVIOUS_MANIFEST, null));
        }
    }
}
