/*
 * Pulses a view by alternately scaling it up and back down, with each animation's end action
 * starting the next one. start sets the running flag and begins with a scale-up. The flag is
 * checked only after each scale-down, so stop ends the cycle once the current up/down pair
 * finishes rather than mid-animation. The view is held weakly, and once it has been collected the
 * chain stops.
 */
package app.core;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PulseAnimator {

    public final WeakReference viewRef;
    public final long duration;
    public final float scaleDelta;
    public final float scaleStep;
    public final AtomicBoolean running;

    public PulseAnimator(View view, long duration) {
        this.duration = duration;
        // Both deltas are equal and are undone by scaleDown, so each cycle returns to the starting
        // scale, for example 1.0 to 1.2 and back to 1.0.
        this.scaleDelta = 0.2F;
        this.scaleStep = 0.2F;
        this.running = new AtomicBoolean(false);
        this.viewRef = new WeakReference(view);
    }

    public final void start() {
        this.running.set(true);
        this.scaleUp();
    }

    public final void stop() {
        this.running.set(false);
    }

    public final void scaleUp() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate()
                    .scaleXBy(this.scaleDelta)
                    .scaleYBy(this.scaleStep)
                    .setDuration(this.duration)
                    .withEndAction(() -> scaleDownAction(this));
        }
    }

    public final void scaleDown() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate()
                    .scaleXBy(-this.scaleDelta)
                    .scaleYBy(-this.scaleStep)
                    .setDuration(this.duration)
                    .withEndAction(() -> resumeIfRunning(this));
        }
    }

    public static final void resumeIfRunning(PulseAnimator animator) {
        if (animator.running.get()) {
            animator.scaleUp();
        }
    }

    public static final void scaleDownAction(PulseAnimator animator) {
        animator.scaleDown();
    }
}
