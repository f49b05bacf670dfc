/*
 * Camera2 access layer that forwards availability callbacks, characteristics queries and camera
 * opening to the inherited cameraManager. One known failure is translated: on API level 28, a
 * plain RuntimeException whose top stack frame is the method _enableShutterSound is rethrown as a
 * CameraAccessExceptionCompat. CameraAccessException is converted to its compat form, and every
 * other exception passes through unchanged. isShutterSoundBug decides whether a failure matches,
 * and throwCompatError performs the translation.
 */
package app.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

/**
 * Camera2 implementation of {@link CameraCompatBase}.
 */
public class CameraCompat2 extends CameraCompatBase {

    public CameraCompat2(Context context) {
        super(context, null);
    }

    /**
     * Returns an instance of {@link CameraCompat2}.
     */
    public static CameraCompat2 create(Context context) {
        return new CameraCompat2(context);
    }

    @Override
    public void registerAvailabilityCallback(
            Executor executor,
            CameraManager.AvailabilityCallback availabilityCallback) {
        cameraManager.registerAvailabilityCallback(executor, availabilityCallback);
    }

    @Override
    public void unregisterAvailabilityCallback(
            CameraManager.AvailabilityCallback availabilityCallback) {
        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
    }

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId)
            throws CameraAccessExceptionCompat {
        try {
            // The base implementation does the lookup; this override only reshapes the exceptions
            // it throws.
            return super.getCameraCharacteristics(cameraId);
        } catch (RuntimeException e) {
            if (isShutterSoundBug(e)) {
                // throwCompatError always throws, so the rethrow below is reached only when the
                // failure is not the shutter sound case.
                throwCompatError(e);
            }
            throw e;
        }
    }

    @Override
    public void openCamera(String cameraId, Executor executor,
            CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        try {
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            // The checked platform exception becomes the compat exception named in this method's
            // throws clause.
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        } catch (IllegalArgumentException | SecurityException e) {
            // These types are rethrown before the general RuntimeException catch, so they are
            // never inspected or wrapped. The specific catch must stay ahead of the general one.
            throw e;
        } catch (RuntimeException e) {
            if (isShutterSoundBug(e)) {
                throwCompatError(e);
            }
            throw e;
        }
    }

    /**
     * Checks if the throwable is the shutter sound bug.
     */
    public final boolean isShutterSoundBug(Throwable throwable) {
        // Both conditions are required, so on any other API level every failure is passed through
        // unchanged.
        return Build.VERSION.SDK_INT == 28 && isShutterSoundFailure(throwable);
    }

    /**
     * Throws {@link CameraAccessExceptionCompat} with compat error.
     */
    public final void throwCompatError(Throwable throwable)
            throws CameraAccessExceptionCompat {
        // The original throwable is kept as the cause of the compat exception.
        throw new CameraAccessExceptionCompat(10001,
                throwable);
    }

    /**
     * Checks the stack trace to confirm that the failure is related to the shutter sound.
     */
    public static boolean isShutterSoundFailure(Throwable throwable) {
        // Exact class equality is used, so subclasses such as IllegalStateException never match.
        if (throwable.getClass().equals(RuntimeException.class)) {
            StackTraceElement[] stack = throwable.getStackTrace();
            // A null or empty stack trace means the origin cannot be checked, and the method
            // returns false.
            if (stack != null && stack.length > 0) {
                StackTraceElement element = stack[0];
                return "_enableShutterSound".equals(element.getMethodName());
            }
        }
        return false;
    }
}
