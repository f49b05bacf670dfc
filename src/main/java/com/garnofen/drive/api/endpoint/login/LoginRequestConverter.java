/*
 * Builds the email-and-password login request by pairing the given credentials with device
 * information taken, at call time, from a provider that may return no device.
 */
package com.garnofen.drive.api.endpoint.login;

import com.garnofen.drive.mpp.api.model.DeviceInfoJson;
import com.garnofen.drive.mpp.api.model.LoginRequestJson;
import com.garnofen.drive.mpp.api.model.UserLoginCredentialsJson;

import kotlin.jvm.functions.Function0;

import app.core.ApiConfig;
import app.core.AndroidDevice;

public final class LoginRequestConverter {

    private final ApiConfig apiConfig;
    /**
     * Invoked on each conversion rather than once in the constructor.
     */
    private final Function0<AndroidDevice> deviceInfoProvider;

    public LoginRequestConverter(
            ApiConfig apiConfig,
            Function0<AndroidDevice> deviceInfoProvider
    ) {
        this.apiConfig = apiConfig;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    public LoginRequestJson convertToSubmitEmailAndPasswordRequest(
            String username,
            String password
    ) {
        UserLoginCredentialsJson credentials = new UserLoginCredentialsJson(username, password);
        AndroidDevice device = this.deviceInfoProvider.invoke();
        // Without a device the request is still built, carrying null device info instead of
        // failing.
        DeviceInfoJson deviceInfo = device != null
                ? DeviceInfoJsonFactory.INSTANCE.createFromDevice(device)
                : null;
        return new LoginRequestJson(credentials, deviceInfo);
    }

}
