/*
 * Retrofit GET on saved-address/all whose address book response arrives wrapped in DataJson for
 * the caller to unwrap.
 */
package com.garnofen.drive.api.endpoint.addressbook;

import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AddressBookDownloadRetrofitApi {

    @GET("saved-address/all")
    Call<DataJson<AddressBookDownloadResponseJson>> getAddressBook();
}
