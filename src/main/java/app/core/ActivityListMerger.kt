/*
 * Concatenates the primary list with whatever filterWithout(primary) leaves of the secondary, so
 * the primary list's order is never changed.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ManifestActivityList

/** Merges two activity lists into one: the first list in its order, then the second's others. */
object ActivityListMerger {
    fun merge(primary: ManifestActivityList, secondary: ManifestActivityList): ManifestActivityList =
        ManifestActivityList.concat(primary, secondary.filterWithout(primary))
}
