/*
 * A value object that pairs an API key with a feature, for use as a map or set key. equals and
 * hashCode both use exactly these two fields through the null-tolerant Objects helpers. Two
 * instances with equal key and feature, including null ones, therefore compare equal and hash
 * alike.
 */
package app.core;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeatureKey {
    public final Feature feature;
    public final ApiKey key;

    /**
     * The marker argument is not stored.
     */
    public FeatureKey(ApiKey key, Feature feature, DefaultConstructorMarker marker) {
        super();
        this.key = key;
        this.feature = feature;
    }

    public static Feature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ApiKey getKey(FeatureKey featureKey) {
        return featureKey.key;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = obj != null && (obj instanceof FeatureKey) && (Objects.equal(this.key, ((FeatureKey)obj).key)) && (Objects.equal(this.feature, ((FeatureKey)obj).feature));

        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields, in the same order, that equals compares.
        return Objects.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }
}
