/*
 * Singleton that holds motion constants: a threshold of 4 dp and a spring spec.
 */
package app.core;

import androidx.compose.animation.core.SpringSpec;
import androidx.compose.ui.unit.DpKt;

public final class MotionDefaults {
    public static final MotionDefaults INSTANCE;
    public static final float DEFAULT_THRESHOLD;
    public static final SpringSpec DEFAULT_SPRING;

    public final float getThreshold(){
        return DEFAULT_THRESHOLD;
    }

    static {
        MotionDefaults instance = new MotionDefaults();
        INSTANCE = instance;
        DEFAULT_THRESHOLD = DpKt.getDp(4);
        // Damping ratio 1, stiffness 50 and visibility threshold 0.001, in the order of
        // SpringSpec's arguments.
        DEFAULT_SPRING = new SpringSpec(1.0F, 50.0F, Float.valueOf(0.001F));
    }
}
