/*
 * Splash scene that shows a fixed layout and starts a shimmer loading effect on it.
 */
package com.garnofen.drive.lifecycle.scene;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garnofen.drive.R;

public final class MainSplashScreenFragment extends MainDestinationFragment {
    public final int layoutId = R.layout.main_splash_screen;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initViews() {
        // Any exception from the lookup, the cast or the shimmer calls is swallowed, so the splash
        // still shows, just without the effect.
        try {
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) findView(R.id.loadingScene_shimmer);
            if (!shimmer.isShimmerStarted()) {
                // The start is posted 100 ms later instead of run at once, and it is skipped when
                // the shimmer is already running.
                shimmer.postDelayed(() -> {
                    MainSplashScreenFragment.startShimmer(shimmer);
                }, 100);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static final void startShimmer(ShimmerFrameLayout $shimmer) {
        $shimmer.startShimmer();
    }
}
