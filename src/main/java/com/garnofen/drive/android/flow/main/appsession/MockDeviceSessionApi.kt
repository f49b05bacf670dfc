/*
 * Answers postDeviceInfo with a new MockCall and ignores the data, so a device-info upload
 * succeeds without sending a request.
 */
package com.garnofen.drive.android.flow.main.appsession

import com.garnofen.drive.api.endpoint.session.DeviceSessionRetrofitApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.DeviceInfoJson
import retrofit2.Call

class MockDeviceSessionApi : DeviceSessionRetrofitApi {
    override fun postDeviceInfo(data: DataJson<DeviceInfoJson>): Call<AnyJson> {
        return MockCall()
    }
}
