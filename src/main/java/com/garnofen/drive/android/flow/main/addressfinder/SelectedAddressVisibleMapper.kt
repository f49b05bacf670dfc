/*
 * Reports whether an optional waypoint holds a value and treats a null optional as holding
 * nothing.
 */
package com.garnofen.drive.android.flow.main.addressfinder

import app.core.OptionalValue
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

internal object SelectedAddressVisibleMapper : (OptionalValue<Waypoint>?) -> Boolean {
    override fun invoke(result: OptionalValue<Waypoint>?) = result?.isPresent ?: false
}
