/*
 * Contract for a camera frame exposing size, format, image info, surface and rotation, with close,
 * rewind, and release listeners registered together with an executor.
 */
package app.core;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface CameraImage {

    interface OnReleaseListener {
        void onRelease(CameraImage image);
    }

    int getWidth();

    int getHeight();

    int getFormat();

    androidx.camera.core.ImageInfo getPlaneInfo();

    androidx.camera.core.ImageInfo getImageInfo();

    void close();

    void addOnReleaseListener(OnReleaseListener listener, Executor executor);

    Surface getSurface();

    int getRotation();

    void rewind();
}
