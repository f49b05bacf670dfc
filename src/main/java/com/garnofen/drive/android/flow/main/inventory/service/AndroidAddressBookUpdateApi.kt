/*
 * Adapts the address-book update endpoint to the shared API interface by wrapping the client call
 * in a Retrofit-based call object.
 */
package com.garnofen.drive.android.flow.main.inventory.service

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.endpoint.addressbook.AddressBookEventRequestJson as AddressBookUpdateRequestJson
import app.core.AddressBookUpdateApi
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.AnyJson

class AndroidAddressBookUpdateApi(
    private val provider: AndroidInventoryManagementApiProvider
) : AddressBookUpdateApi {
    override fun postAddressBookEvents(body: DataJson<AddressBookUpdateRequestJson>): ApiCall<AnyJson> {
        // The body is forwarded unchanged to the client's postLoginData, and the call's
        // cancelHandle is returned as the ApiCall.
        return RetrofitApiCall(provider.apiConfig, { provider.apiClientProvider.addressBookUpdate.postLoginData(body) }).cancelHandle
    }
}
