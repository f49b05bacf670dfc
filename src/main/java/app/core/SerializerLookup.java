package app.core;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

/**
 * Finds the serializer of a class (kotlinx-serialization's SerializerCache.get); KSerializerRegistry
 * implements it.
 */
public interface SerializerLookup {
    KSerializer serializerFor(KClass cls);
}
