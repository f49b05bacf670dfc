/*
 * Drives the manifest screen. It loads calendar ranges through the download manager, opens
 * manifests either for review or as active, and republishes their progress on subjects that
 * callers observe. Calendar loads feed reviewState. Manifest loads feed manifestState and
 * manifestEvents, and active loads also feed activeManifestStates; manifest results are observed
 * on the main scheduler. calendarStart only moves earlier as batches are requested, which lets
 * loadPreviousCalendarBatch extend the range backwards. cancel disposes every subscription and
 * completes manifestEvents.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.Analytics
import app.core.Cancellable
import app.core.CoroutineScope2
import app.core.DateRange
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.EventTracker
import core.FusedResult
import core.ManifestEvent
import app.core.DaySummary
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.StateSubjectFactory
import app.core.SubjectFactory
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.ManifestSnapshotFactory
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import app.core.OptionalValue
import app.core.ResultState

class ManifestAccessInteractor(
  private val timeFactory: TimeFactory,
  private val scheduler: SchedulerProvider,
  private val settings: CoroutineScope2,
  private val downloadManager: ManifestAccessDownloadManager,
  private val snapshotFactory: ManifestSnapshotFactory,
  private val onManifestDeleted: (manifestId: String) -> Unit
) : Cancellable {

  private val disposables = CompositeDisposable()

  /**
   * Both hold only the latest value and start empty. reviewState receives calendar batch states
   * rather than review downloads, and the loading checks read it.
   */
  private val manifestState = StateSubjectFactory.create<OptionalValue<ResultState>>(OptionalValue.empty())
  private val reviewState = StateSubjectFactory.create<OptionalValue<ResultState>>(OptionalValue.empty())

  /**
   * Broadcasts the manifest to open
   */
  private val manifestEvents = SubjectFactory.create<ManifestEvent>()

  /**
   * Broadcasts the finished states of active manifest loads (a new or cached manifest as a success)
   */
  private val activeManifestStates = SubjectFactory.create<ResultState>()

  /**
   * Earliest date of the loaded calendar range
   */
  @Volatile
  private var calendarStart = timeFactory.getCalendar()

  /**
   * Loads the calendar around the given date
   */
  fun ensureCalendarLoaded(date: ScheduleDate) {
    // Skipped once the review state reports a load in progress; otherwise loads four units either side of
    // the date.
    if (reviewState.value.value?.isLoading() == true) {
      // Nothing to load
    } else {
      // For a date at unit 10, this requests units 6 to 14 as counted by addToCalendar.
      val rangeStart = timeFactory.addToCalendar(date, -4)
      val rangeEnd = timeFactory.addToCalendar(date, 4)
      loadManifestCalendarBatch(rangeStart, rangeEnd)
    }
  }

  /**
   * Runs after the property initializers above, so the subjects and calendarStart exist when the
   * first batch, from seven units before now to fourteen after, is requested.
   */
  init {
    val now = timeFactory.getCalendar()
    val rangeStart = timeFactory.addToCalendar(now, -7)
    val rangeEnd = timeFactory.addToCalendar(now, 14)
    loadManifestCalendarBatch(rangeStart, rangeEnd)
  }

  /**
   * 加载之前的时间
   */
  fun loadPreviousCalendarBatch() {
    // Skipped while the latest calendar load still reports loading, so repeated calls do not stack
    // requests for the same earlier range.
    if (reviewState.value.value?.isLoading() == true) {
      // Nothing to load
    } else {
      val oldCalendarStart = calendarStart
      // The new batch ends at the current start and reaches seven units earlier;
      // loadManifestCalendarBatch then lowers calendarStart to rangeStart.
      val rangeStart = timeFactory.addToCalendar(oldCalendarStart, -7)
      val rangeEnd = oldCalendarStart
      loadManifestCalendarBatch(rangeStart, rangeEnd)
    }
  }

  /**
   * Download Manifest & Jumps straight to Review
   */
  fun loadReviewManifest(manifestId: String) {
    val process = downloadManager.downloadManifestForReview(manifestId)
    val disposable = process.observable().observeOn(scheduler.main())
        .subscribeIgnoringErrors("IEMCI-MADM-DM") { state ->
          val value = state.value()
          val result = value as FusedResult?
          if (state.isSuccess() && result != null) {
            manifestState.onNext(OptionalValue.of(state))
            manifestEvents.onNext(ManifestEvent.fromReview(result))
          } else {
            manifestState.onNext(OptionalValue.of(state))
          }
        }
    disposables.add(disposable)
  }

  /**
   * Download the given manifest & go straight to it
   */
  fun loadActiveManifest(manifestId: String) {
    val process = downloadManager.downloadManifest(manifestId)
    val disposable = process.observable().observeOn(scheduler.main())
        .subscribeIgnoringErrors("IEMCI-MADM-DM") { state ->
          val value = state.value()
          val result = value as ManifestSnapshot?
          if (state.isSuccess() || state.isError()) activeManifestStates.onNext(state)
          if (state.isSuccess() && result != null) {
            manifestState.onNext(OptionalValue.of(state))
            manifestEvents.onNext(ManifestEvent.fromSnapshot(result))
          } else {
            manifestState.onNext(OptionalValue.of(state))
          }
        }
    disposables.add(disposable)
  }

  fun loadManifest(manifestId: String) {
    val now = timeFactory.getCalendar()
    val availableManifests = downloadManager.getManifestStream()
    val scheduleDate = availableManifests.dateOfManifest(manifestId)
    // A manifest absent from the loaded calendar falls back to now, which is not before now, so it
    // opens as active. Only past dates open for review.
    if ((scheduleDate ?: now).isBefore(now)) {
      this.loadReviewManifest(manifestId)
    } else {
      this.loadActiveManifest(manifestId)
    }
  }

  fun observeManifestState(): CommonObservable<OptionalValue<ResultState>> {
    return CommonObservable(manifestState)
  }

  fun observeReviewState(): CommonObservable<OptionalValue<ResultState>> {
    return CommonObservable(reviewState)
  }

  fun observeManifestEvents(): CommonObservable<*> {
    return CommonObservable(manifestEvents)
  }

  fun activeManifestUpdates(): CommonObservable<ResultState> {
    return CommonObservable(activeManifestStates)
  }

  fun createNewManifest() {
    val manifest = snapshotFactory.createManifestSnapshotForNewManifest(timeFactory.getCalendar())
    EventTracker.INSTANCE.logUser("CREATE_NEW_MANIFEST", Analytics.fromPairs("manifestId" to manifest.entityId.localId))
    manifestEvents.onNext(ManifestEvent.fromSnapshot(manifest))
    // Reports the new manifest as a finished active load, the same way a successful download does.
    activeManifestStates.onNext(ResultState.success(manifest))
  }

  override fun cancel() {
    disposables.dispose()
    // Completing manifestEvents ends that stream for every observer.
    manifestEvents.onComplete()
  }

  fun deleteManifest(manifestId: String) {
    EventTracker.INSTANCE.logUser("DELETE_MANIFEST", Analytics.fromPairs("manifestId" to manifestId))
    // The callback runs before the manager drops the entry from its registry.
    onManifestDeleted.invoke(manifestId)
    downloadManager.deleteManifest(manifestId)
  }

  fun loadManifestCalendarBatch(rangeStart: ScheduleDate, rangeEnd: ScheduleDate) {
    val dateRange = DateRange(rangeStart, rangeEnd)
    // calendarStart only ever moves earlier. For example, a start at unit 3 with a rangeStart at
    // unit 1 becomes 1, while a later rangeStart leaves it unchanged.
    if (rangeStart < calendarStart) {
      calendarStart = rangeStart
    }
    val process = downloadManager.loadManifestCalendar(dateRange)
    val disposable = process.observable()
        .subscribeIgnoringErrors("IEMCI-LNMCB") { state ->
          reviewState.onNext(OptionalValue.of(state))
        }
    disposables.add(disposable)
  }

  fun getManifests(): List<DaySummary> {
    // Summaries come from the manager's current registry snapshot, newest first.
    return downloadManager.getManifestStream().summariesDescending()
  }

  fun getCalendarStart(): ScheduleDate {
    return calendarStart
  }

  /**
   * Emits the same events as createNewManifest, but for a snapshot the caller already holds.
   */
  fun launchFromCache(manifest: ManifestSnapshot) {
    EventTracker.INSTANCE.logUser("manifest_launch_from_cache", Analytics.fromPairs("manifestId" to manifest.entityIdValue))
    manifestEvents.onNext(ManifestEvent.fromSnapshot(manifest))
    activeManifestStates.onNext(ResultState.success(manifest))
  }

}
