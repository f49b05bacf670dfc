/*
 * Encodes a byte array as a Base64 string with Android's Base64 class, returning null for null
 * input.
 */
package app.core;

import android.util.Base64;

public abstract class Base64Utils {
    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, 11);
    }
}
