package app.core;

public final class FeatureKey {
    public final ApiFeature feature;
    public final ApiKey key;

    /**
     * The marker argument is not stored and has no effect on equality.
     */
    public FeatureKey(ApiKey key, ApiFeature feature, FeatureKeyMarker marker) {
        super();
        this.key = key;
        this.feature = feature;
    }

    public static ApiFeature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ApiKey getKey(FeatureKey featureKey) {
        return featureKey.key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and the hash use the same two fields, key and feature, so equal instances hash
        // alike and work as map keys.
        boolean result = obj != null && (obj instanceof FeatureKey) && (ObjectUtil.equal(this.key, ((FeatureKey)obj).key)) && (ObjectUtil.equal(this.feature, ((FeatureKey)obj).feature));

        return result;
    }

    @Override
    public final int hashCode() {
        return ObjectUtil.hashCodeOf(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        return ObjectUtil.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }
}
