/*
 * A static pass-through to Resources.getValueForDensity, which fills the caller's TypedValue and
 * returns nothing.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;

public abstract class ResourceValues {
    /**
     * resolveRefs tells the platform whether to follow resource references to their final value.
     */
    public static final void getValueForDensity(Resources resources, int id, int density, TypedValue typedValue, boolean resolveRefs) {
        resources.getValueForDensity(
            id,
            density,
            typedValue,
            resolveRefs
        );
    }
}
