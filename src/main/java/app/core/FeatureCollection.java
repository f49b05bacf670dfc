package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureCollection {
    public final List<Feature> features;

    public FeatureCollection(List<Feature> features) {
        // Copied so later changes to the caller's list do not show here.
        this.features = new ArrayList<>(features);
    }

    /**
     * Matches subclasses too, unlike getFeature, which needs the exact class.
     */
    public boolean hasFeature(Class<?> cls) {
        for (Iterator<Feature> iter = features.iterator(); iter.hasNext();) {
            if (cls.isAssignableFrom(iter.next().getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first feature of exactly this class, or null if there is none.
     */
    public Feature getFeature(Class<?> cls) {
        for (Iterator<Feature> iter = features.iterator(); iter.hasNext();) {
            Feature feature = iter.next();
            if (feature.getClass() == cls) {
                return feature;
            }
        }
        return null;
    }
}
