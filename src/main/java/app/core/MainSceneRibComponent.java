/*
 * Pairs the main-scene interactor and presenter so that one cancel call tears both down.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.manifest.ActiveManifestMainSceneInteractor;
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter;

public final class MainSceneRibComponent implements Cancellable {

    public final ActiveManifestMainSceneInteractor interactor;
    public final ActiveManifestMainScenePresenter presenter;

    public MainSceneRibComponent(ActiveManifestMainSceneInteractor interactor,
                                 ActiveManifestMainScenePresenter presenter) {
        this.interactor = interactor;
        this.presenter = presenter;
    }

    public final ActiveManifestMainScenePresenter getPresenter() {
        return presenter;
    }

    /**
     * The interactor is cancelled before the presenter; if the interactor's cancel throws, the
     * presenter is not cancelled.
     */
    @Override
    public void cancel() {
        interactor.cancel();
        presenter.cancel();
    }
}
