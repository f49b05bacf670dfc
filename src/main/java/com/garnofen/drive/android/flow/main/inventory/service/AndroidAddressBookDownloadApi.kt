package com.garnofen.drive.android.flow.main.inventory.service

import com.garnofen.drive.api.call.RetrofitApiCall
import app.core.AddressBookDownloadApi
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson

class AndroidAddressBookDownloadApi(
    private val provider: AndroidInventoryManagementApiProvider
) : AddressBookDownloadApi {
    // The Retrofit call answers the DataJson envelope; the result handler unwraps it (as the mocker's call).
    @Suppress("UNCHECKED_CAST")
    override fun getAddressBook(): ApiCall<AddressBookDownloadResponseJson> {
        // The client is fetched inside the lambda, so it is looked up only when the call runs;
        // only the cancel handle is returned.
        return RetrofitApiCall(provider.apiConfig, { provider.apiClientProvider.addressBookDownload.getAddressBook() }).cancelHandle as ApiCall<AddressBookDownloadResponseJson>
    }
}
