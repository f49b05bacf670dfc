/*
 * Retrofit endpoint that POSTs an address book event, wrapped in DataJson, to saved-address/event.
 */
package com.garnofen.drive.api.endpoint.addressbook;

import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.endpoint.addressbook.AddressBookEventRequestJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddressBookUpdateRetrofitApi {
    /**
     * The reply is read as untyped AnyJson, so callers get no model-specific content back.
     */
    @POST("saved-address/event")
    Call<AnyJson> postLoginData(@Body DataJson<AddressBookEventRequestJson> loginRequest);
}
