/*
 * Wraps a camera2 CaptureCallback in a CameraX CameraCaptureCallback subclass so it can go where
 * that type is expected and be read back later.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackHolder extends androidx.camera.core.impl.CameraCaptureCallback {

    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback captureCallback) {
        // Rejecting null here means getCaptureCallback never returns null.
        if (captureCallback == null) {
            throw new NullPointerException("captureCallback is null");
        }
        this.captureCallback = captureCallback;
    }

    public static CaptureCallbackHolder create(CameraCaptureSession.CaptureCallback captureCallback) {
        return new CaptureCallbackHolder(captureCallback);
    }

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return this.captureCallback;
    }
}
