/*
 * Singleton that builds the DeviceInfoJson describing this device, either from a live
 * AndroidDevice plus the app's version data or as a minimal fixed record; both report the ANDROID
 * platform and the OS SDK level.
 */
package com.garnofen.drive.api.endpoint.login;

import android.os.Build;

import com.garnofen.drive.GarnoFenApplication;
import com.garnofen.drive.mpp.api.model.DeviceInfoJson;

import app.core.AndroidDevice;

public final class DeviceInfoJsonFactory {

    public static final DeviceInfoJsonFactory INSTANCE = new DeviceInfoJsonFactory();

    private DeviceInfoJsonFactory() {}

    /**
     * Only the platform and SDK level come from the running system here; version code 0 and name
     * "0.0.1-rc0" are fixed, and the other eight arguments are null.
     */
    private DeviceInfoJson createBaseDeviceInfoJson() {
        return new DeviceInfoJson(
                "ANDROID",
                0, "0.0.1-rc0", Build.VERSION.SDK_INT,
                null, null, null,
                null, null, null, null, null
        );
    }

    public DeviceInfoJson createDummyDeviceInfo() {
        return createBaseDeviceInfoJson();
    }

    public DeviceInfoJson createFromDevice(AndroidDevice deviceInfo) {
        return new DeviceInfoJson(
                "ANDROID", GarnoFenApplication.versionCode(),
                GarnoFenApplication.versionName(), Build.VERSION.SDK_INT,
                null, null, deviceInfo.getDeviceId(),
                deviceInfo.getScreenSize(), deviceInfo.getModelName(), deviceInfo.getScreenDensityDpi(),
                deviceInfo.getProductCode(), deviceInfo.getLanguages()
        );
    }
}
