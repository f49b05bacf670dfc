/*
 * Declares a Retrofit POST to session/device that sends DataJson-wrapped device information. Its
 * reply is read as bare AnyJson, not as a DataJson envelope.
 */
package com.garnofen.drive.api.endpoint.session;

import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.DeviceInfoJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceSessionRetrofitApi {
    @POST("session/device")
    Call<AnyJson> postDeviceInfo(
            @Body final DataJson<DeviceInfoJson> body
    );
}
