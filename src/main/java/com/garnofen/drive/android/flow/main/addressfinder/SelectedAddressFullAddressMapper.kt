/*
 * Maps an optional waypoint to its full address text, returning an empty string when the waypoint
 * or its address is absent.
 */
package com.garnofen.drive.android.flow.main.addressfinder

import app.core.OptionalValue
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

internal object SelectedAddressFullAddressMapper : (OptionalValue<Waypoint>) -> String {
    override fun invoke(result: OptionalValue<Waypoint>): String {
        return result.value?.address?.fullAddress ?: ""
    }
}
