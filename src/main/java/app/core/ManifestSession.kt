/*
 * Declares read access to one open manifest. Stops and consignments come as lists, each with its
 * own count. Activities are available as a list, through forEachActivity, or by id through
 * findActivity. snapshot gives the whole state at once, and close is the only member that is not a
 * read.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Read access to one open manifest: its properties, settings, activities and stops, and a
 * snapshot of it all.
 */
interface ManifestSession {
    val manifestProperties: ManifestProperties
    val manifestConfig: ManifestConfig
    val routeOptimisation: RouteOptimisationConfig
    val id: EntityId
    val activities: List<ManifestEntry>
    val stops: List<Stop>
    val stopCount: Int
    val consignments: List<Consignment>
    val consignmentCount: Int

    fun forEachActivity(action: (ManifestEntry) -> Unit)

    /**
     * Returns null when no activity has that id.
     */
    fun findActivity(id: ActivityId): ManifestEntry?

    fun snapshot(): ManifestSnapshot

    fun close()
}
