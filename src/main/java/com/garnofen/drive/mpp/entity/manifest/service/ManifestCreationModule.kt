/*
 * Builds one shared set of manifest factories from a single time source, scheduler provider and
 * config supplier. The SessionClock over timeFactory::now and the AtomicManifestFactory are passed
 * into the ManifestManagerFactory, so every manager it creates shares them. Each getter returns
 * the same instance on every call.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.util.time.TimeFactory

import app.core.SchedulerProvider
import app.core.SessionClock

class ManifestCreationModule(
    timeFactory: TimeFactory,
    eventSource: SchedulerProvider,
    configProvider: Function0<ManifestConfig>
) {
    private val manifestSnapshotFactory = ManifestSnapshotFactory(
        timeFactory,
        configProvider
    )
    private val atomicManifestFactory = AtomicManifestFactory(
        timeFactory
    )
    private val maStatusEventFactory = SessionClock(
        timeFactory::now
    )
    /**
     * This must stay after the two properties it takes, because Kotlin runs property initializers
     * in declaration order.
     */
    private val manifestManagerFactory: ManifestManagerFactory = ManifestManagerFactory(
        timeFactory,
        eventSource,
        atomicManifestFactory,
        maStatusEventFactory
    )

    fun getAtomicManifestFactory(): AtomicManifestFactory {
        return atomicManifestFactory
    }

    fun getManifestManagerFactory(): ManifestManagerFactory {
        return manifestManagerFactory
    }

    fun getManifestSnapshotFactory(): ManifestSnapshotFactory {
        return manifestSnapshotFactory
    }
}
