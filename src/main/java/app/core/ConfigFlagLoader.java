/*
 * Reads key/value flag rows from a content provider URI into a map and caches it until invalidate
 * clears the cache. getInstance keeps one loader per URI, and each loader registers a content
 * observer when it is built. loadFlags fills the volatile cache with double-checked locking on
 * lock. A failed query leaves the cache empty so the next call retries, while callers get an empty
 * map. getString is the FlagSource lookup that runs on top of this cache.
 */
package app.core;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigFlagLoader implements FlagSource {
    public final ContentObserver observer;
    public final ContentResolver resolver;
    public final Uri uri;
    public final Object lock = new Object();
    /**
     * Null means not yet loaded, invalidated, or failed last time. It is volatile so the unlocked
     * first read in loadFlags sees a map published under lock.
     */
    public volatile Map flagValues;
    public final List<Object> listeners = new ArrayList<>();
    /**
     * Guarded by the ConfigFlagLoader class monitor: getInstance locks it explicitly, and
     * clearInstances locks it by being static synchronized.
     */
    public static final Map<Uri, ConfigFlagLoader> instances = new ArrayMap<>();
    /**
     * The column order matters: loadFlags reads the key from column 0 and the value from column 1.
     */
    public static final String[] projection = {"key", "value"};

    public ConfigFlagLoader(ContentResolver contentResolver, Uri uri) {
        super();
        this.observer = new FlagContentObserver(this, null);
        if (contentResolver == null) {
            throw new NullPointerException();
        } else if (uri == null) {
            throw new NullPointerException();
        } else {
            this.resolver = contentResolver;
            this.uri = uri;
            // Passing false means only changes to this exact URI notify the observer, not changes
            // to URIs below it.
            contentResolver.registerContentObserver(uri, false, this.observer);
        }
    }

    /**
     * When the constructor throws SecurityException, the method returns null and caches nothing,
     * so a later call tries again.
     */
    public static ConfigFlagLoader getInstance(ContentResolver resolver, Uri uri) {
        synchronized (ConfigFlagLoader.class) {
            var instance = instances.get(uri);
            if (instance == null) {
                try {
                    instance = new ConfigFlagLoader(resolver, uri);
                    instances.put(uri, instance);
                } catch (SecurityException ignored) {
                    return instance;
                }
            }
            return instance;
        }
    }

    /**
     * Each observer is unregistered before the map is emptied, and getInstance builds a fresh
     * loader for any URI afterwards.
     */
    public static synchronized void clearInstances() {
        for (var loader : instances.values()) {
            loader.resolver.unregisterContentObserver(loader.observer);
        }
        instances.clear();
    }

    /**
     * Never returns null. After a failure flagValues stays null, so every call queries again until
     * one succeeds, and the caller gets an empty map in the meantime.
     */
    public final Map loadFlags() {
        Map map = this.flagValues;
        if (map == null) {
            synchronized (this.lock) {
                Map map2 = this.flagValues;
                if (map2 == null) {
                    // The provider query reads from disk, so disk reads are allowed on this thread
                    // for now; the finally block puts the previous policy back even if the load
                    // fails.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        map2 = (Map) CallingIdentityHelper.runAsSelf(() -> {
                            final Cursor query = ConfigFlagLoader.this.resolver.query(ConfigFlagLoader.this.uri, ConfigFlagLoader.projection, null, null, null);
                            if (query == null) {
                                return Collections.emptyMap();
                            }
                            Map values;
                            try {
                                int count = query.getCount();
                                if (count == 0) {
                                    return Collections.emptyMap();
                                }
                                // Up to 256 rows go into a compact ArrayMap. Bigger results use a
                                // HashMap sized to the row count with load factor 1.0; for
                                // example, 300 rows fit without a rehash.
                                if (count <= 256) {
                                    values = new ArrayMap<>(count);
                                } else {
                                    values = new HashMap<>(count, 1.0f);
                                }
                                // When a key appears more than once, the later row's value
                                // replaces the earlier one.
                                while (query.moveToNext()) {
                                    final var result = query.getString(0);
                                    values.put(result, query.getString(1));
                                }
                                return values;
                            } finally {
                                // The cursor is closed even when reading a row throws.
                                query.close();
                            }
                        });
                    } catch (SecurityException | SQLiteException | IllegalStateException ignored) {
                        Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
                        map2 = null;
                    } finally {
                        StrictMode.setThreadPolicy(policy);
                    }
                    this.flagValues = map2;
                    map = map2;
                } else {
                    map = map2;
                }
            }
        }
        if (map != null) {
            return map;
        }
        return Collections.emptyMap();

    }

    public final void invalidate() {
        synchronized (this.lock) {
            // Clearing the field under lock forces the next loadFlags call to query again.
            // Clearing ConfigFlag's caches in the same block lets values parsed from the old map
            // be parsed again.
            this.flagValues = null;
            ConfigFlag.invalidateCaches();
        }
        synchronized (this) {
            for (Object object : this.listeners) {
                MapLayerValidator.validate(object);
                throw null;
            }
        }
    }

    /**
     * Returns null for a missing key. It may run the provider query on the calling thread if no
     * map is cached.
     */
    @Override
    public final Object getString(String str) {
        return loadFlags().get(str);
    }
}
