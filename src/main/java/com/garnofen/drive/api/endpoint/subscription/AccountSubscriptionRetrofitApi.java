/*
 * Declares a Retrofit POST to account/subscription/google/purchase that sends a DataJson-wrapped
 * purchase order. It returns the resulting subscription state wrapped in DataJson.
 */
package com.garnofen.drive.api.endpoint.subscription;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.AccountSubscriptionResponseJson;
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface AccountSubscriptionRetrofitApi {
    @POST("account/subscription/google/purchase")
    Call<DataJson<AccountSubscriptionResponseJson>> postPurchaseOrder(
            @Body final DataJson<PostSubscriptionPurchaseOrderRequestJson> body
    );
}
