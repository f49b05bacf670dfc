/*
 * Resolves a named configuration value in this order: an explicit override, then the value read
 * from its supplier, then its default. When a registry instance exists and the call is off the
 * main thread, it first re-reads every flag listed by ProcessConfig and stores each result in that
 * flag's cachedRefresh under the shared static lock. On the main thread it calls no supplier and
 * returns the cached refresh or the default. Without a registry instance, only the override or the
 * default can be returned.
 */
package app.core;

import java.util.List;

public final class ConfigFlag {
    /**
     * Static lock shared by all flags. It guards both the main-thread read and the worker-thread
     * writes of cachedRefresh.
     */
    public static final Object refreshLock = new Object();
    public final String name;
    public final Object defaultValue;
    public final Object fallbackValue;
    public final ValueSupplier provider;
    public final Object lock;
    public volatile Object cachedValue;
    /**
     * Last value fetched for this flag during a refresh; null means no refresh has stored a value
     * yet.
     */
    public volatile Object cachedRefresh;

    public ConfigFlag(String name, Object defaultValue, Object fallbackValue, ValueSupplier supplier, FlagOptions options) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.fallbackValue = fallbackValue;
        this.provider = supplier;
        this.lock = new Object();
        this.cachedValue = null;
        this.cachedRefresh = null;
    }

    public final Object resolve(Object override) {
        synchronized (this.lock) {
        }
        if (override != null) {
            return override;
        }
        if (FlagRegistry.instance != null) {
            synchronized (refreshLock) {
                if (ThreadUtils.isMainThread()) {
                    return this.cachedRefresh != null ? this.cachedRefresh : this.defaultValue;
                }
            }
            // Refresh the cached values of all registered flags.
            try {
                for (ConfigFlag flag : (List<ConfigFlag>) ProcessConfig.getFlags()) {
                    if (ThreadUtils.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    } else {
                        // Stays null when the flag has no supplier or its supplier throws
                        // IllegalStateException, so a failed read overwrites any earlier cached
                        // value with null.
                        Object value2 = null;
                        try {
                            ValueSupplier sup = flag.provider;
                            if (sup != null) {
                                value2 = sup.get();
                            }
                        } catch (IllegalStateException e) {
                        }
                        synchronized (refreshLock) {
                            flag.cachedRefresh = value2;
                        }
                    }
                }
            } catch (SecurityException e2) {
            }
            // After the refresh, this flag's supplier is read again for the value returned;
            // SecurityException or IllegalStateException makes it fall back to the default.
            ValueSupplier sup = this.provider;
            if (sup == null) {
                return this.defaultValue;
            }
            try {
                return sup.get();
            } catch (SecurityException e3) {
                return this.defaultValue;
            } catch (IllegalStateException e4) {
                return this.defaultValue;
            }
        } else {
            return this.defaultValue;
        }
    }

    public final String getName() {
        return this.name;
    }
}
