/*
 * Copies a Kotlin Pair into a new one-entry Bundle, casting the first half to the String key and
 * the second half to its String value.
 */
package app.core;

import android.os.Bundle;

import kotlin.Pair;

public final class BundleFactory {
    public static final BundleFactory INSTANCE = new BundleFactory();

    public final Bundle toBundle(Pair pair) {
        Bundle bundle = new Bundle();
        String key = (String) pair.getFirst();
        String value = (String) pair.getSecond();
        bundle.putString(key, value);
        return bundle;
    }

}
