/*
 * Assembles the main activity's manifest access from the sources it is given. The download manager
 * is built over the schedule, snapshot and GPS trace sources, and the interactor is built over
 * that manager together with time, schedulers, scope, snapshot factory and the deletion callback.
 * Both live as long as the component, and terminate cancels them.
 */
package com.garnofen.drive.lifecycle.main

import app.core.CoroutineScope2
import app.core.ManifestGpsTraceSource
import app.core.ManifestScheduleSource
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.entity.manifest.service.ManifestSnapshotFactory
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessDownloadManager
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessInteractor
import com.garnofen.drive.mpp.util.time.TimeFactory
import core.ManifestSnapshotRepo

/**
 * The main activity's manifest access: the calendar, snapshot and GPS trace sources that
 * ManifestRepoFactory builds for it, the download manager over them and the interactor that loads,
 * opens and deletes manifests. AndroidMainActivityComponent builds it once and terminates it.
 */
class ManifestAccessComponent(
        timeFactory: TimeFactory,
        schedulers: SchedulerProvider,
        scope: CoroutineScope2,
        scheduleSource: ManifestScheduleSource,
        snapshotRepo: ManifestSnapshotRepo,
        private val gpsTraceRepo: ManifestGpsTraceSource,
        snapshotFactory: ManifestSnapshotFactory,
        onManifestDeleted: (manifestId: String) -> Unit
) {
    /**
     * Built over the same GPS trace source that gpsTraceSource returns, so both read one
     * repository.
     */
    private val downloadManager = ManifestAccessDownloadManager(scheduleSource, snapshotRepo, gpsTraceRepo)

    private val interactor = ManifestAccessInteractor(
            timeFactory, schedulers, scope, downloadManager, snapshotFactory, onManifestDeleted
    )

    fun manifestRepository(): ManifestAccessInteractor = interactor

    fun gpsTraceSource(): ManifestGpsTraceSource = gpsTraceRepo

    fun terminate() {
        // Cancels the interactor first, then the download manager it was built over.
        interactor.cancel()
        downloadManager.cancel()
    }
}
