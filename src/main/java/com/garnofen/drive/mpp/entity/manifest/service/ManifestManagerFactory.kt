/*
 * Creates a ManifestManager for a given AtomicManifest. Each manager gets a clock bound to
 * timeFactory::now, plus the scheduler provider and SessionClock shared through this factory.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.util.time.TimeFactory

import app.core.SchedulerProvider
import app.core.SessionClock

class ManifestManagerFactory(
    private val timeFactory: TimeFactory,
    private val finder: SchedulerProvider,
    private val atomicManifestFactory: AtomicManifestFactory,
    private val sessionClock: SessionClock
) {
    fun createManager(manifestAtomic: AtomicManifest): ManifestManager {
        return createManifestManager(manifestAtomic)
    }

    private fun createManifestManager(manifestAtomic: AtomicManifest): ManifestManager {
        // This is a bound function reference, not a value, so the manager reads the current time
        // each time it calls the clock.
        val clock = timeFactory::now
        return ManifestManager(
            clock,
            finder,
            manifestAtomic,
            sessionClock
        )
    }
}
