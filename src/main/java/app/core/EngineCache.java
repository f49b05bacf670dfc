/*
 * Caches Glide LoadPath objects keyed by the triple of data, resource and transcode class. A
 * lookup borrows one reusable MultiClassKey from an atomic slot and hands it back afterwards, so
 * repeated lookups do not allocate. A store always builds a new key, because the map keeps it. A
 * null path is stored as the shared EMPTY_PATH sentinel, which isEmptyEngine recognises. A triple
 * stored with no path can therefore be told apart from one never stored, for which get returns
 * null.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public class EngineCache {
    public static final LoadPath EMPTY_PATH;
    public final androidx.collection.ArrayMap cache;
    public final AtomicReference cachedKey;

    static {
        // A sentinel path with one decode path and no decoders; isEmptyEngine compares against it.
        EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }

    public EngineCache() {
        super();
        this.cache = new androidx.collection.ArrayMap();
        this.cachedKey = new AtomicReference();
    }

    public LoadPath get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = this.takeKey(dataClass, resourceClass, transcodeClass);
        LoadPath path;
        // The map is guarded by its own monitor, the same lock that put takes.
        synchronized(this.cache) {
            path = (LoadPath)this.cache.get(key);
        }

        // The key is handed back for reuse by the next lookup.
        this.cachedKey.set(key);
        return path;
    }

    public final MultiClassKey takeKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) takes the spare key, so two threads never change the same instance. If
        // the slot is empty, for example while another lookup holds the key, a new key is made.
        MultiClassKey key = (MultiClassKey)this.cachedKey.getAndSet(null);
        if(key == null) {
            key = new MultiClassKey();
        }

        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyEngine(LoadPath path) {
        return EngineCache.EMPTY_PATH.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath path) {
        synchronized(this.cache) {
            androidx.collection.ArrayMap paths = this.cache;
            // A new key is used here instead of the reusable one, because the map holds on to its
            // keys.
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if(path == null) {
                paths.put(key, EngineCache.EMPTY_PATH);
            }
            else {
                paths.put(key, path);
            }
        }
    }
}
