/*
 * Reports whether the current device matches specific Build values, so camera code can treat those
 * devices as a quirk.
 */
package app.core;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

/**
 * Methods to detect device specific behaviour.
 */
public class DeviceChecks implements Quirk {
    /**
     * Compares Build.DEVICE to two device codes, ignoring case.
     */
    public static boolean isSpecialDevice() {
        String device = Build.DEVICE;
        return "F2Q".equalsIgnoreCase(device) || "Q2Q".equalsIgnoreCase(device);
    }

    /**
     * Requires the manufacturer to match as well as the device code, so the same code from another
     * maker does not count.
     */
    public static boolean isSpecialSamsungDevice() {
        return "SAMSUNG".equalsIgnoreCase(Build.MANUFACTURER) && isSpecialDevice();
    }
}
