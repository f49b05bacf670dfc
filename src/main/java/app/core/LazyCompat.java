/*
 * Checks once, during class initialization, whether java.lang.ClassValue can be loaded, and caches
 * the answer in a static final flag. Both factory methods read that flag to pick between two
 * implementations, so the choice is the same for the whole process.
 */
package app.core;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Makes lazy factories using the best implementation available on the current Java runtime.
 */
public abstract class LazyCompat {
    public static final boolean classValueAvailable;

    static {
        // Checks whether java.lang.ClassValue can be loaded on this runtime.
        Object result;
        try {
            Result.a companion = Result.b;
            result = Result.b(Class.forName("java.lang.ClassValue"));
        } catch (Throwable throwable) {
            Result.a companion = Result.b;
            result = Result.b(ResultUtils.createFailure(throwable));
        }
        if (Result.h(result)) {
            result = Boolean.TRUE;
        }
        Object checked = Result.b(result);
        classValueAvailable = (Boolean) (Result.g(checked) ? Boolean.FALSE : checked);
    }

    public LazyCompat() {
    }

    public static final LazyFactory lazyFactory(Function1 factory) {
        // When the flag is true, the first implementation is returned; otherwise the second is
        // returned. scopedFactory below follows the same rule.
        return (LazyFactory)(classValueAvailable ? new KSerializerRegistry(factory) : new PlainLazyFactory(factory));
    }

    public static final InstanceFactory scopedFactory(Function2 factory) {
        return (InstanceFactory)(classValueAvailable ? new ScopedInstanceFactory(factory) : new SerializerCache(factory));
    }
}
