/*
 * One call that turns a value into a string with a given kotlinx serializer; the raw KSerializer
 * type leaves type matching to the caller.
 */
package app.core;

import kotlinx.serialization.KSerializer;

/**
 * Encodes the value to a string with the given serializer; the counterpart of StringDecoder.
 */
public interface StringEncoder {
    public String encodeToString(KSerializer serializer, Object value);
}
