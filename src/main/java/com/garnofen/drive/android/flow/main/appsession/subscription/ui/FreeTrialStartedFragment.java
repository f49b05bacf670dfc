/*
 * Shows the free_trial_started layout: initViews logs a freeTrialStarted_show event and makes the
 * OK button pop the navigation back stack.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.ui;

import com.garnofen.drive.R;
import com.garnofen.drive.lifecycle.scene.MainDestinationFragment;

import app.core.EventTracker;
import app.core.LoginView;

public final class FreeTrialStartedFragment extends MainDestinationFragment {
    public final int layoutId;

    public FreeTrialStartedFragment() {
        layoutId = R.layout.free_trial_started;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initViews() {
        EventTracker.INSTANCE.logAuto("freeTrialStarted_show",
                null);
        // The host activity must implement LoginView, or the cast in this click handler throws
        // ClassCastException on tap.
        findView(R.id.freeTrialStarted_okButton).setOnClickListener((view) -> {
            ((LoginView) getActivity()).getNavController().popBackStack();
        });
    }
}
