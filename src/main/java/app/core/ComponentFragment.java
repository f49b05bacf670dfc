/*
 * Fragment base that reaches the app's components through its host activity, which must implement
 * ActivityHost. The chain runs from the activity to its activity component, then to the active
 * manifest component. That component's holder key looks up the Android holder. init runs on every
 * attach, after the superclass attach.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garnofen.drive.lifecycle.main.flow.activemanifest.AndroidActiveManifestComponentHolder;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent;

public abstract class ComponentFragment extends BaseDestinationFragment2 {
    public final ActivityHost getActivityHost() {
        // requireActivity throws when the fragment is not attached, and the cast fails if the
        // activity is not an ActivityHost.
        return (ActivityHost)this.requireActivity();
    }

    public final ActiveManifestComponent getActiveManifestComponent() {
        return this.getComponent().getActiveManifestComponent();
    }

    public final ActivityComponent getComponent() {
        return this.getActivityHost().getActivityComponent();
    }

    public final AndroidActiveManifestComponentHolder getComponentHolder() {
        return ManifestViewModelFactory.from(this.getActiveManifestComponent().getHolderKey());
    }

    public void init() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.init();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

}
