/*
 * Retrofit endpoint that uploads an autocomplete session report, wrapped in DataJson, as a JSON
 * POST body.
 */
package com.garnofen.drive.api.endpoint.autocompletereport;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson;
import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface AutocompleteSessionReportRetrofitApi {
    /**
     * The response body is parsed as untyped AnyJson rather than a specific model.
     */
    @POST("report/autocomplete-session")
    Call<AnyJson> uploadSessionReport(@Body DataJson<AutocompleteSessionReportRequestBodyJson> requestBody);
}
