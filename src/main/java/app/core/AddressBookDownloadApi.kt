/*
 * AddressBookResponseConverter turns the response into address book content.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson

interface AddressBookDownloadApi {
    fun getAddressBook(): ApiCall<AddressBookDownloadResponseJson>
}
