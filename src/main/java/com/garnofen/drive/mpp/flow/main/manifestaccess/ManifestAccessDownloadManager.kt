/*
 * Coordinates calendar loads, single manifest downloads, and review downloads that combine a
 * manifest with its GPS trace. Calendar results fill a map from entry id to global id, and a
 * listener registry that callers read as a snapshot. downloadManifest reads that map to build the
 * EntityId, so the global id is only known once a calendar containing the manifest has loaded.
 * Successful downloads write the snapshot's scheduled date back to the schedule source. cancel
 * disposes the download subscriptions and cancels the queued calendar processes.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.Cancellable
import app.core.DateRange
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.OptionalValue
import core.FusedProcess
import core.FusedResult
import app.core.ListenerRegistry
import app.core.Logger
import app.core.ManifestGpsTraceSource
import app.core.ManifestScheduleSource
import core.ManifestSnapshotRepo
import app.core.ManifestSummaryCalendar
import app.core.ManifestEntry
import core.ProcessQueue
import app.core.ResourceAccessProcess
import app.core.ResultState
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ManifestAccessDownloadManager(
  private val manifestCache: ManifestScheduleSource,
  private val manifestRepo: ManifestSnapshotRepo,
  private val locationSource: ManifestGpsTraceSource
) : Cancellable {

  private val disposables = CompositeDisposable()

  // Each manifestId may have a different entityIdString
  private val manifestIds = mutableMapOf<String, String>()

  private val manifestStore = ListenerRegistry()

  private val calendarProcesses = ProcessQueue()
  private val manifestProcesses = ProcessQueue()

  override fun cancel() {
    disposables.dispose()
    calendarProcesses.cancelAll()
  }

  fun getManifestStream(): ManifestSummaryCalendar {
    return manifestStore.snapshot()
  }

  fun loadManifestCalendar(range: DateRange): ResourceAccessProcess {
    val process = manifestCache.findManifestCalendarForDateRange(range)
    process.results().subscribeIgnoringErrors("MaAcIn_reRMC_fCfDR") { calendar ->
      // Refresh the manifest id map
      (calendar as ManifestSummaryCalendar).allManifests().forEach {
        // Entries without a global id are skipped, so an earlier mapping for that id stays in
        // place.
        manifestIds[it.id] = it.manifest.globalId ?: return@forEach
      }
      manifestStore.addAll(calendar)
    }
    process.observable().subscribeIgnoringErrors("MaAcIn_reRMC_state") { state ->
      if (state is ResultState.Error) {
        // A 401 error only logs a warning; other errors are not acted on here.
        if (state.errorCode == 401) {
          Logger.warn("ManifestAccess")
        }
      }
    }
    calendarProcesses.enqueue(process)
    return process
  }

  fun downloadManifest(manifestId: String): ResourceAccessProcess {
    // Null when no loaded calendar has mapped this id, and the EntityId then gets null for this
    // argument.
    val entityIdString = manifestIds[manifestId]
    val id = EntityId(manifestId, entityIdString)
    val process = manifestRepo.findManifestSnapshot(id)
    manifestProcesses.enqueue(process)
    
    disposables.add(
      process.observable().subscribeIgnoringErrors("MaAcDoMa-dM-ps") { state ->
        if (state.isSuccess()) {
          val snapshot = state.value() as ManifestSnapshot
          // Every successful download also updates the schedule source, including downloads
          // started for review.
          manifestCache.storeSummary(snapshot.properties.scheduledDate)
        }
      }
    )
    
    return process
  }

  fun deleteManifest(manifestId: String) {
    // Removes matching entries from the registry only; the id map keeps its mapping for this id.
    manifestStore.filter {
      (it as ManifestEntry).id != manifestId
    }
  }

  fun downloadManifestForReview(manifestId: String): ResourceAccessProcess {
    val process = FusedProcess(manifestId)
    process.start()

    var snapshot: ManifestSnapshot? = null
    var gpsTrace: OptionalValue<*>? = null
    // Emits once both sources have succeeded, whichever finishes last. A GPS success with an empty
    // OptionalValue still counts, because the check is on the wrapper, not its content.
    val fuseFx = {
      if (gpsTrace != null && snapshot != null) {
        process.emit(FusedResult(
            isActiveManifest = false,
            snapshot = snapshot!!,
            gpsHistory = gpsTrace!!.value as GpsTrace?
        ))
      }
    }

    // Goes through downloadManifest, so a successful snapshot also stores its date through that
    // method's subscription.
    val manifestProcess = downloadManifest(manifestId)
    process.track(manifestProcess)
    disposables.add(
      manifestProcess.observable()
          .subscribeIgnoringErrors("MADM-dmfr-m") { state ->
            if (process.isActive()) {
              if (state.isError()) {
                process.fail(state.error())
              }

              if (state.isSuccess()) {
                snapshot = state.value() as ManifestSnapshot
                fuseFx()
              }
            }
          }
    )

    val gpsProcess = locationSource.findManifestGpsTrace(manifestId)
    process.track(gpsProcess)
    disposables.add(
        gpsProcess.observable()
            .subscribeIgnoringErrors("MADM-dmfr-gps") { state ->
              if (process.isActive()) {
                if (state.isError()) {
                  process.fail(state.error())
                }

                if (state.isSuccess()) {
                  gpsTrace = state.value() as OptionalValue<*>
                  fuseFx()
                }
              }
            }
    )

    return process
  }

}
