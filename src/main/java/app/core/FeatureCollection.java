/*
 * Keeps its own copy of a quirk list, so later changes to the caller's list do not affect it, and
 * looks quirks up by class.
 */
package app.core;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureCollection {
    public final List<Quirk> features;

    public FeatureCollection(List<Quirk> features) {
        this.features = new ArrayList<>(features);
    }

    /**
     * True if any quirk is an instance of cls or of a subclass of it.
     */
    public boolean hasFeature(Class<?> cls) {
        for (Iterator<Quirk> iter = features.iterator(); iter.hasNext();) {
            if (cls.isAssignableFrom(iter.next().getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasFeature, this matches the exact runtime class only and returns the first match or
     * null. So hasFeature can return true while this returns null.
     */
    public Quirk getFeature(Class<?> cls) {
        for (Iterator<Quirk> iter = features.iterator(); iter.hasNext();) {
            Quirk feature = iter.next();
            if (feature.getClass() == cls) {
                return feature;
            }
        }
        return null;
    }
}
