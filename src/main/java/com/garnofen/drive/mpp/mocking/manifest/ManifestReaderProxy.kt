/*
 * Forwards every ManifestSession member to a reader that is obtained once, on first use, from a
 * provider set through withProvider, and adds a few convenience lookups. withProvider must run
 * before any member is read. The reader is created from the provider at first access and cached
 * for the proxy's lifetime, so later withProvider calls no longer change it.
 */
package com.garnofen.drive.mpp.mocking.manifest

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import app.core.Consignment
import app.core.EndActivity
import app.core.ManifestSession
import app.core.RouteOptimisationConfig
import app.core.StartActivity
import app.core.Stop

class ManifestReaderProxy : ManifestSession {

    private var provider: (() -> ManifestSession)? = null
    /**
     * Without a provider, the first access throws from the !!. Kotlin's lazy does not cache that
     * failure, so a later access after withProvider can still succeed.
     */
    private val lazyReader = lazy {
        provider!!.invoke()
    }
    val reader: ManifestSession get() = lazyReader.value

    fun withProvider(provider: () -> ManifestSession): ManifestReaderProxy {
        this.provider = provider
        return this
    }

    override fun snapshot(): ManifestSnapshot {
        return reader.snapshot()
    }

    override val activities: List<ManifestEntry> get() {
        return reader.activities
    }

    fun getItems(): List<ManifestEntry> {
        return reader.activities
    }

    override val stops: List<Stop> get() {
        return reader.stops
    }

    /**
     * Each call takes a fresh snapshot, so the first and last items reflect the reader's current
     * state.
     */
    fun getFirstItem(): StartActivity? {
        return reader.snapshot().startActivity
    }

    fun getLastItem(): EndActivity? {
        return reader.snapshot().endActivity
    }

    override val stopCount: Int get() {
        return reader.stopCount
    }

    fun findActivity(activityId: String): ManifestEntry? {
        return reader.findActivity(ActivityId(activityId))
    }

    override val routeOptimisation: RouteOptimisationConfig get() {
        return reader.routeOptimisation
    }

    override val manifestProperties: ManifestProperties get() {
        return reader.manifestProperties
    }

    override val manifestConfig: ManifestConfig get() = reader.manifestConfig

    override val id: EntityId get() = reader.id

    override val consignments: List<Consignment> get() = reader.consignments

    override val consignmentCount: Int get() = reader.consignmentCount

    override fun forEachActivity(action: (ManifestEntry) -> Unit) = reader.forEachActivity(action)

    override fun findActivity(id: ActivityId): ManifestEntry? = reader.findActivity(id)

    /**
     * Closing a proxy that was never used still invokes the provider, creating the reader just to
     * close it.
     */
    override fun close() = reader.close()
}
