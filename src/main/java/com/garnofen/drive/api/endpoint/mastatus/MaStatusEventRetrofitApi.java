/*
 * Declares a Retrofit endpoint that posts a batch of status events, wrapped in a DataJson
 * envelope, and gets back a Call whose reply is an untyped DataJson<AnyJson>.
 */
package com.garnofen.drive.api.endpoint.mastatus;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface MaStatusEventRetrofitApi {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL of whichever
     * Retrofit instance creates this interface.
     */
    @POST("manifest/activity/status")
    public Call<DataJson<AnyJson>> postMaStatusEvents(
            @Body final DataJson<MaStatusEventUploadJson> body
    );
}
