/*
 * Detects once, during class initialization, whether android.os.Build can be loaded, and caches
 * that answer in available for isAvailable.
 */
package app.core;

import kotlin.Result;

public abstract class AndroidPlatform {
    // True when android.os.Build can be loaded, i.e. when running on Android
    public static final boolean available;

    static {
        Object result;
        try {
            Result.a companion = Result.b;
            result = Result.b(Class.forName("android.os.Build"));
        } catch (Throwable th) {
            Result.a companion2 = Result.b;
            result = Result.b(ResultUtils.createFailure(th));
        }
        available = Result.h(result);
    }

    public static final boolean isAvailable() {
        return available;
    }
}
