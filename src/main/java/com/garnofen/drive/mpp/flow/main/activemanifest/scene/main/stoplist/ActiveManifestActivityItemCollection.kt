/*
 * Wraps a list of activity items and passes every List call to it. On top of that it adds lookups
 * that are each computed once, on first use: the start and end items, a map by id, and the stops
 * in order with their count. Equality compares a string built from each item's hash code.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem

class ActiveManifestActivityItemCollection(
        val items: List<ActiveManifestActivityItem>
) : List<ActiveManifestActivityItem> by items {
        
    /**
     * Null when no item has type START. endItem works the same way for END.
     */
    val startItem by lazy { items.firstOrNull { it.manifestActivityType == ManifestActivityType.START } }
    val endItem by lazy { items.firstOrNull { it.manifestActivityType == ManifestActivityType.END } }
    
    val activitiesById by lazy {
        // associateBy keeps the last item when ids repeat.
        items.associateBy { it.activityId }
    }
    
    val orderedStops by lazy {
        // Keeps only StopItem entries, in their list order.
        items.filterIsInstance<StopItem>()
    }
    
    val stopCount by lazy { orderedStops.size }
    
    /**
     * Hash codes joined with ", ". For example, items hashing to 5 and 7 give "5, 7".
     */
    val hashId by lazy { items.joinToString { it.hashCode().toString() } }
        
    override fun contains(its: ActiveManifestActivityItem) = its in items
    override fun indexOf(its: ActiveManifestActivityItem) = items.indexOf(its)
    override fun lastIndexOf(its: ActiveManifestActivityItem) = items.lastIndexOf(its)
    
    fun findById(its: String) = activitiesById[ActivityId(its)]
    /**
     * Returns null when the id is not found. It throws ClassCastException when the found item is
     * not a StopItem.
     */
    fun findStopById(its: String) = findById(its) as StopItem?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActiveManifestActivityItemCollection
        // Only hashId is compared, so two collections are equal when their items' hash codes match
        // in order.
        if (hashId != other.hashId) return false

        return true
    }
    
    /**
     * Constant for the class, which stays consistent with equals because equal objects always
     * share a class.
     */
    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String {
        return "AcMaAcItemCollection(size=$size; hashId=<$hashId>)"
    }


}
