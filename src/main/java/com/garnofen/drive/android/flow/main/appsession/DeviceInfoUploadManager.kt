/*
 * Sends a description of the device to the device-session endpoint in the background, and the
 * class acts as its own Retrofit callback. uploadDeviceInfo builds the JSON from the device
 * snapshot and enqueues the call. Synchronous exceptions and network failures are only logged, and
 * responses are ignored.
 */
package com.garnofen.drive.android.flow.main.appsession

import com.garnofen.drive.api.endpoint.login.DeviceInfoJsonFactory
import com.garnofen.drive.api.endpoint.session.DeviceSessionRetrofitApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.util.log.Axe
import app.core.AndroidDevice
import app.core.MockConfig
import ie.ixmerel.paloma.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceInfoUploadManager(
        private val deviceInfo: AndroidDevice,
        private val apiService: ApiService
) : Callback<AnyJson> {

    /**
     * Resolved on the first upload. When MockConfig.isMock is set, the mock API answers and no
     * request is sent.
     */
    private val deviceUploadApi = lazy {
        when {
            MockConfig.isMock -> createMockDeviceSessionApi()
            else -> apiService.createService(DeviceSessionRetrofitApi::class.java)
        }
    }

    private fun createMockDeviceSessionApi(): DeviceSessionRetrofitApi = MockDeviceSessionApi()

    fun uploadDeviceInfo() {
        try {
            val json = DeviceInfoJsonFactory.INSTANCE.createFromDevice(deviceInfo)
            // enqueue returns at once, and the outcome arrives later in onResponse or onFailure.
            deviceUploadApi.value.postDeviceInfo(DataJson(json)).enqueue(this)
        } catch (e: Exception) {
            Axe.logException("DevInfUpMa-Failed", e)
        }
    }

    override fun onFailure(call: Call<AnyJson>, t: Throwable) {
        Axe.logError("DevInfoUM-apiFail", t)
    }

    /**
     * Every HTTP response ends here and is ignored, error status codes included.
     */
    override fun onResponse(call: Call<AnyJson>, response: Response<AnyJson>) {}
}
