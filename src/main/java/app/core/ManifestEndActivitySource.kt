/*
 * Adapts the manager to EndActivitySource by reading its live activity map and snapshot on every
 * call instead of caching them, so a changed end activity or config shows up on the next read.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * The active manifest's end as its end activity and new stops read it: the end activity's
 * waypoint (null while the route has no end location) and the manifest's configuration, both from
 * the manifest current at each call.
 */
class ManifestEndActivitySource(private val manifestManager: ManifestManager) : EndActivitySource {
    override fun getWaypoint(): Waypoint? = manifestManager.getActivityMap().endActivity()?.waypoint

    override fun getManifestConfig(): ManifestConfig = manifestManager.snapshot.config
}
