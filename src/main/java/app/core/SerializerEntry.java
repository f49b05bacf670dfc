/*
 * Holds one KSerializer, set in the constructor. The field is final, so it is never reassigned.
 */
package app.core;

import kotlinx.serialization.KSerializer;

/**
 * One cached serializer, the value KSerializerRegistry keeps per class (kotlinx-serialization's
 * CacheEntry, package-private there).
 */
public final class SerializerEntry {
    public final KSerializer serializer;

    public SerializerEntry(KSerializer serializer) {
        this.serializer = serializer;
    }
}
