/*
 * Collects autocomplete session states and uploads them in batches on a repeating background
 * timer. addEntity pools states in a CompoundEntityUploader, and start schedules
 * uploadPendingReports, which flushes the pool once an account id is known. Each flushed batch
 * becomes an upload task that builds the request and posts it, then tells the pool to mark the
 * batch uploaded or to requeue it.
 */
package com.garnofen.drive.mpp.location.places.google

import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.ApiResult
import app.core.AutocompleteSessionState
import app.core.Cancellable
import com.badoo.reaktive.disposable.Disposable
import app.core.EventTracker
import app.core.AutocompleteSessionReportApi as ReportApi
import app.core.RequestBuilder
import app.core.SchedulerProvider
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class AutocompleteSessionReportUploader(
  private val scheduler: SchedulerProvider,
  private val reportApi: ReportApi,
  private val requestBuilder: RequestBuilder,
  private val accountIdProvider: () -> String?,
) : Cancellable {
  private var uploadSubscription: Disposable? = null
  private var accountId: String? = null
  /**
   * Serves as both the initial delay and the period, so the first flush runs about 33 seconds
   * after start and then every 33 seconds.
   */
  private val reportIntervalMs = 33000L
  // Updated through stateUpdater, which looks this field up by its name
  @Volatile private var k = 0
  private val compoundUploadManager: CompoundEntityUploader<AutocompleteSessionState> =
    CompoundEntityUploader(::executeUploadSessionReports)

  companion object {
    private val stateUpdater:
      AtomicIntegerFieldUpdater<AutocompleteSessionReportUploader> =
        AtomicIntegerFieldUpdater.newUpdater(
          AutocompleteSessionReportUploader::class.java,
          "k"
        )
  }

  /**
   * Disposing the executor created in start stops further scheduled flushes; if start was never
   * called, the subscription is null and nothing is disposed.
   */
  override fun cancel() {
    stateUpdater.lazySet(this, 1)
    uploadSubscription?.dispose()
  }

  private fun refreshAccountId() {
    // A null from the provider keeps the last known id, so a temporary null does not stop uploads
    // once an id has been seen.
    accountIdProvider()?.let { this.accountId = it }
  }

  private fun executeUploadSessionReports(
    batch: CompoundEntityUploader.EntityUploadTask<AutocompleteSessionState>,
  ) {
    // The current accountId is passed to the task as its sessionId.
    AutocompleteSessionReportUploadTask(accountId, batch).execute()
  }

  fun start() {
    uploadSubscription =
      scheduler.io().newExecutor().apply {
        submitRepeating(reportIntervalMs, reportIntervalMs, ::uploadPendingReports)
      }
  }

  private fun uploadPendingReports() {
    refreshAccountId()
    // Until an account id is known, nothing is flushed and added entities stay pending for a later
    // tick.
    if (accountId != null) {
      compoundUploadManager.flush()
    }
  }

  fun addEntity(entity: AutocompleteSessionState) {
    compoundUploadManager.add(entity)
  }

  private inner class AutocompleteSessionReportUploadTask(
    private val sessionId: String?,
    private val batch: CompoundEntityUploader.EntityUploadTask<AutocompleteSessionState>,
  ) {
    private fun buildDataJson(): DataJson<AutocompleteSessionReportRequestBodyJson> {
      val request: AutocompleteSessionReportRequestBodyJson =
        requestBuilder.build(
          sessionId = sessionId,
          sessions = batch.entities,
        )
      return DataJson(request)
    }

    fun execute() {
      val data = buildDataJson()
      try {
        // The metric is the length of the request's string form; any failure while recording it is
        // swallowed so the upload still goes out.
        EventTracker.INSTANCE.recordMetric(
          "postAutocompleteSessionReport",
          data.toString().length,
        )
      } catch (e: Throwable) {
      }
      reportApi.uploadSessionReport(data).asSingle().subscribeIgnoringErrors(
        "ASRU-USR",
        onSuccess = ::handleResponse,
      )
    }

    private fun handleResponse(result: ApiResult<*>) {
      // On success the batch's entities are marked uploaded, so later adds of them are ignored;
      // any other result puts them back in the pending pool for the next flush.
      if (result.isSuccess) {
        compoundUploadManager.complete(batch)
      } else {
        requeueBatch()
      }
    }

    private fun requeueBatch() {
      compoundUploadManager.requeue(batch)
    }
  }
}
