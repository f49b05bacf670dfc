/*
 * Caches one serializer per Java class with a ClassValue. The first request for a class runs the
 * factory on its Kotlin class and wraps the result in a SerializerEntry, and later requests reuse
 * that entry.
 */
package app.core;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class KSerializerRegistry implements SerializerLookup {
    public final ClassValue cache;
    public final Function1 factory;

    public KSerializerRegistry(Function1 function1) {
        this.factory = function1;

        this.cache = createCache();
    }

    @Override
    public KSerializer serializerFor(KClass cls) {
        // computeValue may run more than once under contention, but ClassValue keeps a single
        // value per class.
        return ((SerializerEntry) this.cache.get(JvmClassMappingKt.getJavaClass(cls))).serializer;
    }

    public final ClassValue createCache() {
        return new ClassValue() {
            @Override
            public SerializerEntry computeValue(Class type) {
                return new SerializerEntry((KSerializer) KSerializerRegistry.this.factory.invoke(JvmClassMappingKt.getKotlinClass(type)));
            }
        };
    }
}
