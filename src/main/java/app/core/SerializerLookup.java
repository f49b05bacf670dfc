/*
 * Pairs a per-class serializer lookup with two static shortcuts into kotlinx-serialization's
 * Type-based lookups in a module. The shortcuts differ only in how they answer when the module has
 * no serializer for the type.
 */
package app.core;

import java.lang.reflect.Type;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Finds the serializer of a class (kotlinx-serialization's SerializerCache.get); KSerializerRegistry
 * implements it. Its static forms find a reflection Type's serializer in a module, as
 * TypeSerializerFactory does for each part of a type.
 */
public interface SerializerLookup {
    /**
     * This takes a KClass rather than a reflection Type, so generic type arguments play no part in
     * this lookup.
     */
    KSerializer serializerFor(KClass cls);

    /** The module's serializer of the type; throws SerializationException when it has none. */
    static KSerializer requireSerializer(SerializersModule module, Type type) {
        return SerializersKt.serializer(module, type);
    }

    /** The module's serializer of the type, or null when it has none. */
    static KSerializer findSerializer(SerializersModule module, Type type) {
        return SerializersKt.serializerOrNull(module, type);
    }
}
