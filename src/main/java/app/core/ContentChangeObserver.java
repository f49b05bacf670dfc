/*
 * Content observer whose onChange, whether self-triggered or not, invalidates the PhenotypeFlag
 * cache.
 */
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {

    public ContentChangeObserver(ContentChangeListener settingObserver, Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        PhenotypeFlag.invalidateCache();
    }
}
