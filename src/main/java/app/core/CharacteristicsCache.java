/*
 * Memoizes camera characteristic values per key, read through a ValueSource chosen by API level.
 * get reads sensor orientation straight through and otherwise checks and fills the map under this
 * object's lock.
 */
package app.core;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class CharacteristicsCache {
    public final Map cache = new HashMap();
    public final ValueSource source;

    public interface ValueSource {
        Object get(CameraCharacteristics.Key key);
    }

    public CharacteristicsCache(CameraCharacteristics characteristics) {
        // API 28 and above use CharacteristicsCompatApi28; older versions use
        // CharacteristicsCompatBase.
        if (Build.VERSION.SDK_INT >= 28) {
            this.source = new CharacteristicsCompatApi28(characteristics);
        } else {
            this.source = new CharacteristicsCompatBase(characteristics);
        }
    }

    public static CharacteristicsCache create(CameraCharacteristics characteristics) {
        return new CharacteristicsCache(characteristics);
    }

    public Object get(CameraCharacteristics.Key key) {
        // Sensor orientation is read from the source on every call, outside the lock, and never
        // stored.
        if (shouldBypassCache(key)) {
            return this.source.get(key);
        }
        synchronized (this) {
            Object cached = this.cache.get(key);
            if (cached != null) {
                return cached;
            }
            Object value = this.source.get(key);
            // Null results are not stored, so a key the source lacks is queried again on each
            // call.
            if (value != null) {
                this.cache.put(key, value);
            }
            return value;
        }
    }

    public final boolean shouldBypassCache(CameraCharacteristics.Key key) {
        return key.equals(CameraCharacteristics.SENSOR_ORIENTATION);
    }
}
