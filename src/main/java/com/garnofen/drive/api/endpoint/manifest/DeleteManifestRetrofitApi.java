/*
 * Retrofit endpoint that deletes one manifest by putting its uuid into the URL path; the reply is
 * read as AnyJson.
 */
package com.garnofen.drive.api.endpoint.manifest;

import com.garnofen.drive.mpp.api.model.AnyJson;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface DeleteManifestRetrofitApi {

    @DELETE("manifest/{uuid}")
    Call<AnyJson> deleteManifestById(@Path("uuid") String uuid);
}
