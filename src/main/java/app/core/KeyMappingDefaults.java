/*
 * Holds Compose's default key mapping, fetched once when the class is initialized and returned by
 * the getter.
 */
package app.core;

import androidx.compose.foundation.text.KeyMapping;
import androidx.compose.foundation.text.KeyMappingKt;

public abstract class KeyMappingDefaults {
    public static final KeyMapping DEFAULT_KEY_MAPPING = KeyMappingKt.getDefaultKeyMapping();

    public static final KeyMapping getDefaultKeyMapping() {
        return DEFAULT_KEY_MAPPING;
    }
}
