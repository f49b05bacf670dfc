/*
 * Base for fragments that reach manifest state by casting their activity to HostActivity and
 * walking its main component.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build;

import app.core.BaseFragment;
import app.core.HostActivity;
import app.core.ManifestBuilderDeps;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent;

public abstract class BuildFragmentBase extends BaseFragment {
    /**
     * requireActivity throws when the fragment is detached, and the cast fails when the host is
     * not a HostActivity.
     */
    public final ManifestBuilderDeps getBuildState() {
        return ((HostActivity) requireActivity()).mainComponent().activeManifestComponent().getSubRib().getManifestBuilder().getParentComponent();
    }

    /**
     * The active manifest's component, through the same host chain.
     */
    public final ActiveManifestComponent getHostDeps() {
        return ((HostActivity) requireActivity()).mainComponent().activeManifestComponent();
    }
}
