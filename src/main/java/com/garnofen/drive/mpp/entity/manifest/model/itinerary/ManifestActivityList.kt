/*
 * Wraps an ordered list of manifest entries as a read-only List. It adds an index by local id for
 * fast membership checks, and its filters return new wrapped lists in the original order. The
 * companion's factories wrap a given list; concat wraps the two lists joined with duplicates kept.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary

import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry

class ManifestActivityList(private val items: List<ManifestEntry>) : List<ManifestEntry> by items {
    /**
     * Duplicate local ids keep the last index.
     */
    private val indexById: Map<String, Int> = items.mapIndexed { index, it -> index to it }
        .associate { (index, activity) ->
            activity.id.localId to index
        }

    /**
     * Built once on first use; for ids a and b it gives size=2 followed by a and b, each followed
     * by a semicolon and a line break.
     */
    val description: String by lazy {
        val className = this::class.simpleName
        val css = buildString {
            for (item in items) {
                append(item.id.localId)
                append(";\n")
            }
        }
        "$className(size=$size)[$css]"
    }

    companion object {
        fun of(list: List<ManifestEntry>): ManifestActivityList {
            return ManifestActivityList(list)
        }

        fun from(list: List<ManifestEntry>): ManifestActivityList = fromList(list)

        fun fromStops(stops: List<ManifestEntry>): ManifestActivityList = fromList(stops)

        fun empty() = fromList(emptyList())

        fun fromList(list: List<ManifestEntry>): ManifestActivityList {
            return ManifestActivityList(list)
        }

        fun concat(list1: ManifestActivityList, list2: ManifestActivityList): ManifestActivityList {
            val concatenated: List<ManifestEntry> =
                list1.toList() + list2.toList()
            return fromList(concatenated)
        }
    }

    fun containsActivity(b1: ManifestEntry): Boolean {
        // Looks up the entry's idValue among the indexed local ids, so the check is a hash lookup
        // rather than a scan.
        return indexById.containsKey(b1.idValue)
    }

    fun filterActivities(predicate: (ManifestEntry) -> Boolean): ManifestActivityList {
        val out = mutableListOf<ManifestEntry>()
        for (activity in this) {
            if (predicate(activity)) {
                out.add(activity)
            }
        }
        return fromList(out)
    }

    fun filterWith(incoming: ManifestActivityList): ManifestActivityList {
        // Keeps this list's entries in their order, dropping those absent from incoming.
        return filterActivities { it -> incoming.containsActivity(it) }
    }

    fun filterWithout(removed: ManifestActivityList): ManifestActivityList {
        return filterActivities { it -> !removed.containsActivity(it) }
    }

    override fun toString(): String {
        return description
    }
}
