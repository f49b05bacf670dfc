/*
 * Host contract for lifecycle callbacks. Callbacks are registered and looked up by tag and class,
 * and the host exposes its Activity and can start activities for a result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleHost {
    LifecycleCallback getLifecycleCallback(String tag, Class callbackClass);

    Activity getActivity();

    void registerLifecycleCallback(String tag, LifecycleCallback callback);

    void startActivityForResult(Intent intent, int requestCode);
}
