/*
 * Retrofit endpoint that POSTs a DataJson-wrapped ManifestCreatorRequestJson to manifest/creator
 * and reads the result as a DataJson-wrapped ManifestUploadResponseJson.
 */
package com.garnofen.drive.api.endpoint.manifest;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson;
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface ManifestUploadRetrofitApi {
    @POST("manifest/creator")
    Call<DataJson<ManifestUploadResponseJson>> uploadManifest(@Body DataJson<ManifestCreatorRequestJson> body);
}
