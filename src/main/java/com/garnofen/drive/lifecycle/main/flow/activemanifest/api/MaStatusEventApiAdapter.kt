/*
 * Posts MA status events through the Retrofit endpoint, wrapped in a RetrofitApiCall tied to the
 * provider's shared scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.AnyJson
import app.core.MaStatusEventApi

internal class MaStatusEventApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : MaStatusEventApi {

    override fun postMaStatusEvents(requestBody: DataJson<MaStatusEventUploadJson>): ApiCall<AnyJson> {
        // Nothing is cached between calls: each one builds its own wrapper around a lambda that
        // sends the captured body when RetrofitApiCall invokes it, then returns its cancelHandle.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.maStatusEvent.postMaStatusEvents(requestBody) },
        )
        return call.cancelHandle as ApiCall<AnyJson>
    }
}
