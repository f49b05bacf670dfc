/*
 * Fragment base that calls onActivityReady with the host activity right after super.onCreate;
 * subclasses override that empty hook.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import com.garnofen.drive.lifecycle.scene.MainDestinationFragment;

public abstract class BaseDestinationFragment extends MainDestinationFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireActivity throws IllegalStateException when the fragment has no host activity.
        onActivityReady(requireActivity());
    }

    public void onActivityReady(Activity activity) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
