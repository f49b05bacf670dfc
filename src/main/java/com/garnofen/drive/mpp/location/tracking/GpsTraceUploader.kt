/*
 * Collects device locations in a locked set and uploads them to the location API in batches on a
 * timer. onLocationUpdate adds locations while state is 0, and start schedules a repeating task
 * that calls flush once the token supplier gives a token. flush takes up to batchSize locations
 * under the lock and passes them to an inner upload task. That task maps them to a trace, records
 * the payload size and subscribes to the API call; a failed or rejected call puts the batch back
 * for a later tick.
 */
package com.garnofen.drive.mpp.location.tracking

import app.core.EventTracker
import app.core.ApiClient
import app.core.ApiError
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.DeviceLocation
import app.core.LocationUploadApi
import app.core.GpsTraceMapper
import app.core.LocationHolder
import app.core.SchedulerProvider
import app.core.UploadSettings
import app.core.interval
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.GpsTraceJson
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class GpsTraceUploader(

  private val clock: SchedulerProvider,

  // Supplies the token sent with each upload; uploads wait while it returns null.
  private val authTokenSupplier: () -> String?,
  private val api: LocationUploadApi,
  private val settings: UploadSettings,
  private val client: ApiClient

) : LocationHolder, Cancellable {
  val tag: String = "GPSTRUP"

  override fun name(): String = tag

  public val batchSize = 10000

  private val lock = ReentrantLock()
  /**
   * mutableSetOf keeps insertion order, so batches are taken oldest first; an equal location added
   * twice is held only once.
   */
  private val pendingEvents: MutableSet<DeviceLocation> = mutableSetOf()
  private val disposables = CompositeDisposable()

  // Locations are only collected while this stays 0.
  @Volatile private var state: Int = 0

  /**
   * Each call adds another repeating task, and the first run waits one full interval.
   */
  public fun start() {
    disposables.add(
      clock.computation().scheduleRepeating(
        initialDelay = settings.interval(),
        period = settings.interval()
      ) {
        if (hasAuthToken()) {
          flush()
        }
      }
    )
  }

  private fun flush() {
    // Example: with 10,001 pending, the first 10,000 in insertion order are removed and sent, and
    // one stays for the next tick; with exactly 10,000 the else branch sends them all and clears
    // the set.
    val write = lock.withLock {
      pendingEvents.toList().let { callBacks ->
        when {
          pendingEvents.size > batchSize -> {
            pendingEvents.toList().subList(0, batchSize).also { batch ->
              pendingEvents.removeAll(batch)
            }
          }

          else -> {
            callBacks.also { pendingEvents.clear() }
          }
        }
      }
    }

    // The upload runs outside the lock, so new locations can keep arriving while a batch is in
    // flight.
    if (write.isNotEmpty()) {
      LocationEventUploadTask(write).upload()
    }
  }

  /**
   * Stops the repeating flush; locations still pending stay in the set.
   */
  override fun cancel() = disposables.clear()

  override fun onLocationUpdate(location: DeviceLocation) {
    if (state == 0) {
      lock.withLock {
        pendingEvents.add(location)
      }
    }
  }

  /**
   * Re-added locations skip the state check that onLocationUpdate applies.
   */
  private fun addAll(locations: List<DeviceLocation>) {
    lock.withLock {
      pendingEvents.addAll(locations)
    }
  }

  private val authTokenValue: String?
    get() = authTokenSupplier.invoke()

  private fun hasAuthToken(): Boolean = authTokenValue != null

  private inner class LocationEventUploadTask(
    private val events: List<DeviceLocation>
  ) {

    private val resultHandler = DataApiCallResultHandler<AnyJson>(
      "GPSTU-LEUT",
      client,
      onNetworkError = ::handleNetworkError,
      onBadResponse = ::handleUnsuccessfulResponse,
      successfulDataResponseHandler = ::handleSuccessfulResponse
    )

    private val mapper: GpsTraceMapper = GpsTraceMapper()

    fun buildJson(): GpsTraceJson = mapper.map(events)

    fun upload() {
      // The token is read again here; flush only gets this far after hasAuthToken found a non-null
      // token.
      val upload = buildJson().let { json ->
        LocationUploadRequestJson(authTokenValue!!, json)
      }
      try {
        EventTracker.INSTANCE.recordMetric("postGps", upload.toString().length)
      } catch (e: Throwable) {
        // Failures while reporting the payload size are ignored.
      }
      // The result arrives on the API call's own scheduler.
      resultHandler.subscribe(api.uploadGpsEvents(DataJson(upload)))
    }

    private fun handleNetworkError(error: ApiError) {
      requeueEvents()
    }

    private fun handleSuccessfulResponse(json: AnyJson) {
    }

    private fun handleUnsuccessfulResponse(error: ApiError) {
      requeueEvents()
    }

    /**
     * Both failure handlers requeue the whole batch, while the success handler keeps nothing, so
     * delivered locations leave the buffer for good.
     */
    private fun requeueEvents() = addAll(events)
  }
}
