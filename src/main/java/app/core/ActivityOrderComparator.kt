/*
 * Orders route-optimisation activities by ascending position, the same key ActivityIndexComparator
 * uses; ItineraryMapper applies it to optimisation solution activities.
 */
package app.core

import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson

import java.util.Comparator

internal class ActivityOrderComparator : Comparator<RoItineraryActivityJson> {
    override fun compare(
        o1: RoItineraryActivityJson,
        o2: RoItineraryActivityJson,
    ): Int = compareValues(o1.position, o2.position)
}
