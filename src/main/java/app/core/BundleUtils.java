/*
 * Writes a single value into a Bundle and reads values back with a type check.
 */
package app.core;

import android.os.Bundle;

public abstract class BundleUtils {

    /**
     * Always uses the key "value"; Doubles and Longs keep their type, and anything else is stored
     * as its toString form, so a null value throws NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (long) value);
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * A missing key or a null entry returns defaultValue. A stored Long requested as Long.class
     * comes back as is, but requested as String.class it throws IllegalStateException naming both
     * types.
     */
    public static Object getBundleValue(Bundle bundle, String key, Class clazz, Object defaultValue) {
        Object result = bundle.get(key);
        if (result == null) {
            return defaultValue;
        }

        if (clazz.isAssignableFrom(result.getClass())) {
            return result;
        } else {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    key, clazz.getCanonicalName(), result.getClass().getCanonicalName()));
        }
    }
}
