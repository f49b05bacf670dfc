/*
 * Decodes a string into an object using the given serializer.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public interface StringDecoder {
    public Object decodeFromString(KSerializer deserializer, String string);
}
