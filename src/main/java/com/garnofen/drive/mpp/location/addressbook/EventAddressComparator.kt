/*
 * Orders upload events oldest first by eventAt epoch milliseconds. Equal times compare as 0, so a
 * stable sort keeps their order.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson

class EventAddressComparator : Comparator<SavedAddressUpdateEventJson> {

    override fun compare(a: SavedAddressUpdateEventJson, b: SavedAddressUpdateEventJson): Int {
        return compareValues(a.eventAt.epochMillis, b.eventAt.epochMillis)
    }

}
