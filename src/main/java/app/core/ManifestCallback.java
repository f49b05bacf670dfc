/*
 * Binder interface with two no-argument callbacks reporting error or success.
 */
package app.core;

import android.os.IInterface;

public interface ManifestCallback extends IInterface {
    void onError();
    void onSuccess();
}
