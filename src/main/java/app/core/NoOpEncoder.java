/*
 * Glide transition that never animates, with a factory handing out one shared instance.
 */
package app.core;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class NoOpEncoder implements Transition {
    public static final NoOpEncoder INSTANCE = new NoOpEncoder();
    public static final TransitionFactory FACTORY = new NoOpEncoderFactory();

    public static TransitionFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean transition(Object current, Transition.ViewAdapter adapter) {
        // Returning false tells Glide the transition did not set the resource, so the target sets
        // it directly with no animation.
        return false;
    }

    public static class NoOpEncoderFactory implements TransitionFactory {
        @Override
        public Transition build(DataSource dataSource, boolean isFirstResource) {
            // The data source and the first-resource flag are ignored.
            return NoOpEncoder.INSTANCE;
        }
    }
}
