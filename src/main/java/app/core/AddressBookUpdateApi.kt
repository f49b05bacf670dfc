/*
 * The reply is typed as any JSON, so its content is not read into a model here.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.AddressBookUpdateRequestJson

interface AddressBookUpdateApi {
    fun postAddressBookEvents(body: DataJson<AddressBookUpdateRequestJson>): ApiCall<AnyJson>
}
