/*
 * Keeps the newest manifest snapshot saved in the cache repository. On creation, it subscribes to
 * the manager's snapshot updates, which are throttled to one per second. It also saves the current
 * snapshot at once. Each snapshot becomes a record through the JSON mapper and is saved in a
 * coroutine on scope.third. clearManifestCache checks the stored record on scope.second and clears
 * the store only when the ids match. cancel disposes only the update subscription, not coroutines
 * already launched.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import com.badoo.reaktive.observable.throttleLatest
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.repo.cache.EpochMillisInstant.Companion.read
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.CoroutineScope2
import app.core.ManifestCacheRepository
import core.ManifestJsonMapper
import app.core.SchedulerProvider
import kotlinx.coroutines.launch

class ManifestCacheManager private constructor(
  private val scope: CoroutineScope2,
  private val mapper: ManifestJsonMapper,
  private val store: ManifestCacheRepository,
) : Cancellable {

  companion object Factory {
    fun create(
      schedulerProvider: SchedulerProvider,
      scope: CoroutineScope2,
      manager: ManifestManager,
      store: ManifestCacheRepository,
    ): ManifestCacheManager {
      // The mapper is built from the manager's stopIndex, so it must exist before any snapshot is
      // converted.
      val mapper = ManifestJsonMapper(stopIndex = manager.stopIndex)
      // The observer is wired in also, after construction, so disposables and the instance are
      // ready before the first event or the immediate save.
      return ManifestCacheManager(
        scope = scope,
        mapper = mapper,
        store = store,
      ).also { it.setupManifestSnapshotObserver(schedulerProvider, manager) }
    }
  }

  /**
   * Holds the update subscription, which cancel disposes.
   */
  private val disposables = CompositeDisposable()

  override fun cancel() {
    disposables.clear()
  }

  /**
   * This is fire-and-forget: the id check runs later, against whatever record is stored by then.
   * For example, if the stored id is "A", a call with "A" clears the store and a call with "B"
   * leaves it.
   */
  fun clearManifestCache(
    manifestId: String,
  ) {
    scope.second.launch {
      val tag = "MCM-CMC"
      swallowingFailureBranch(tag = tag) {
        val existingStoredManifest: ManifestCacheRecord? = store.getLatestManifest()

        // An empty store is a no-op.
        if (existingStoredManifest != null) {
          when (existingStoredManifest.manifestId) {
            manifestId -> {
              // Only the cache belonging to the given manifest is removed
              store.clear()
            }
            else -> {
            }
          }
        }
      }
    }
  }

  /**
   * createdAt takes the snapshot's own instant, not the time of saving.
   */
  private fun ManifestSnapshot.toRecord(): ManifestCacheRecord {
    val manifestJson: ManifestJson = mapper.toJson(this@toRecord)
    return ManifestCacheRecord(
      manifestId = entityIdValue,
      manifestJson = manifestJson,
      createdAt = snapshotAt.read(),
    )
  }

  private fun setupManifestSnapshotObserver(
    schedulerProvider: SchedulerProvider,
    manager: ManifestManager,
  ) {
    // At most one update passes per 1000 ms window, and the true flag also asks for the latest
    // event in each window.
    disposables.add(
      manager
        .updates
        .throttleLatest(1_000L, schedulerProvider.computation(), true)
        .subscribeIgnoringErrors(
          name = "MaCacMa-MUE",
          onNext = { event -> handleSnapshotEvent(event = event) },
        )
    )

    // The current snapshot is saved right away, so the cache is filled without waiting for an
    // update.
    manager.currentSnapshot().also { manifest ->
      handleManifestSnapshot(manifestSnapshot = manifest)
    }
  }

  private fun handleSnapshotEvent(
    event: ManifestSnapshotEvent,
  ) {
    val manifest = event.snapshot
    handleManifestSnapshot(manifestSnapshot = manifest)
  }

  private fun handleManifestSnapshot(
    manifestSnapshot: ManifestSnapshot,
  ) {
    // Each snapshot gets its own coroutine, so the conversion and save run outside the subscriber
    // callback.
    scope.third.launch {
      storeLatestManifestSnapshot(manifestSnapshot = manifestSnapshot)
    }
  }

  private suspend fun storeLatestManifestSnapshot(
    manifestSnapshot: ManifestSnapshot,
  ) {
    swallowingFailureBranch(
      tag = "MaCacMa-sLMS",
    ) {
      // Conversion sits inside the failure branch, so a mapping failure also skips the save.
      val record: ManifestCacheRecord = manifestSnapshot.toRecord()

      store.saveLatestManifest(record)
    }
  }
}
