package app.core;

import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifest;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;

/**
 * Holder for a manifest and its dependencies.
 *
 * Bundles three related objects:
 * 1. The atomic manifest
 * 2. The manifest store
 * 3. The manifest manager
 *
 * Disposing the holder releases the atomic manifest and the manifest manager.
 */
public final class ManifestHolder implements Cancellable {

    /**
     * The store is kept for the holder's lifetime but is not released by dispose.
     */
    public final AtomicManifest atomicManifest;
    public final ManifestStore store;
    public final ManifestManager manifestManager;

    public ManifestHolder(
        AtomicManifest atomicManifest,
        ManifestStore store,
        ManifestManager manifestManager
    ) {
        this.atomicManifest = atomicManifest;
        this.store = store;
        this.manifestManager = manifestManager;
    }

    public final AtomicManifest getAtomicManifest() {
        return atomicManifest;
    }

    public final ManifestManager getManifestManager() {
        return manifestManager;
    }

    /**
     * Closes the manifest before the manager. If the first close throws, the manager is not
     * closed.
     */
    @Override
    public void cancel() {
        atomicManifest.close();
        manifestManager.close();
    }
}
