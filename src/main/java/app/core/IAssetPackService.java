/*
 * Binder interface that reports extraction progress and exposes a version number.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

public interface IAssetPackService extends IInterface {
    void notifyExtractionProgress(String str, String str2, Bundle bundle, long j);

    int getVersion();
}
