/*
 * Memoizes serializers built by a factory function in two concurrent levels: Java class to a
 * SerializerMap, then argument list to a Result. Threads racing on the same key may each run the
 * factory, but putIfAbsent makes all of them keep the first stored value.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class SerializerCache implements InstanceFactory {
    public final ConcurrentHashMap cache;
    public final Function2 factory;

    public SerializerCache(Function2 function2) {
        this.factory = function2;
        this.cache = new ConcurrentHashMap<>();
    }

    // Keeps one Result per class and argument list, failures included.
    @Override
    public Object createInstance(KClass kClass, List list) {
        ConcurrentHashMap concurrentHashMap = this.cache;
        // Keying by Java class makes different KClass objects for the same class share one entry.
        Class javaClass = JvmClassMappingKt.getJavaClass(kClass);
        SerializerMap serializerMap = (SerializerMap) concurrentHashMap.get(javaClass);
        if (serializerMap == null) {
            serializerMap = new SerializerMap();
            SerializerMap putIfAbsent = (SerializerMap) concurrentHashMap.putIfAbsent(javaClass, serializerMap);
            if (putIfAbsent != null) {
                serializerMap = putIfAbsent;
            }
        }

        ConcurrentHashMap concurrentHashMap2 = SerializerMap.getMap(serializerMap);
        // The list is a hash key, so it must not be changed after it is passed in.
        Object obj = concurrentHashMap2.get(list);
        if (obj == null) {
            Object a;
            try {
                Result.Companion companion = Result.Companion;
                a = Result.b((KSerializer) this.factory.invoke(kClass, list));
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                a = Result.b(
                        ResultUtils.createFailure(th));
            }
            Result result = Result.a(a);
            Object putIfAbsent2 = concurrentHashMap2.putIfAbsent(list, result);
            obj = putIfAbsent2 == null ? result : putIfAbsent2;
        }
        return ((Result) obj).j();
    }
}
