/*
 * Forwards an autocomplete session report upload to the Retrofit endpoint, wrapped in a
 * RetrofitApiCall tied to the provider's scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import com.garnofen.drive.mpp.api.model.DataJson
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.AnyJson
import app.core.AutocompleteSessionReportApi

internal class AutocompleteSessionReportApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : AutocompleteSessionReportApi {

    override fun uploadSessionReport(
        requestBody: DataJson<AutocompleteSessionReportRequestBodyJson>,
    ): ApiCall<AnyJson> {
        // The endpoint goes in as a lambda, so the request body is captured now but
        // uploadSessionReport runs only when RetrofitApiCall invokes it; each call gets a new
        // wrapper.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.autocompleteSessionReport.uploadSessionReport(requestBody) },
        )
        return call.cancelHandle
    }
}
