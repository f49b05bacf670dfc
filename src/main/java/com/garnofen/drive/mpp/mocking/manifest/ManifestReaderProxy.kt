package com.garnofen.drive.mpp.mocking.manifest

import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import app.core.EndActivity
import app.core.ManifestSession
import app.core.RouteOptimisationState
import app.core.StartActivity
import app.core.Stop

/**
 * ManifestSession that defers to a reader obtained on first use; every call below forwards to it.
 */
class ManifestReaderProxy : ManifestSession {

    private var provider: (() -> ManifestSession)? = null
    /**
     * The provider is invoked once, on first access; providers set afterwards are ignored.
     * Accessing before withProvider throws a NullPointerException.
     */
    private val lazyReader = lazy {
        provider!!.invoke()
    }
    val reader: ManifestSession get() = lazyReader.value

    /**
     * Must be called before any session method is used; returns this for chaining.
     */
    fun withProvider(provider: () -> ManifestSession): ManifestReaderProxy {
        this.provider = provider
        return this
    }

    override fun snapshot(): ManifestSnapshot {
        return reader.snapshot()
    }

    override fun getActivities(): List<ManifestEntry> {
        return reader.getActivities()
    }

    override fun getItems(): List<ManifestEntry> {
        return reader.getItems()
    }

    override fun getStops(): List<Stop> {
        return reader.getStops()
    }

    override fun getFirstItem(): StartActivity {
        return reader.getFirstItem()
    }

    override fun getLastItem(): EndActivity {
        return reader.getLastItem()
    }

    override fun getStopCount(): Int {
        return reader.getStopCount()
    }

    override fun findActivity(activityId: String): ManifestEntry? {
        return reader.findActivity(activityId)
    }

    override fun getRouteOptimisationState(): RouteOptimisationState {
        return reader.getRouteOptimisationState()
    }

    override fun getProperties(): ManifestProperties {
        return reader.getProperties()
    }
}
