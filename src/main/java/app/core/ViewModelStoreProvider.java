/*
 * Returns a ViewModelStore for a given string key.
 */
package app.core;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
    ViewModelStore getStore(String key);
}
