/*
 * Fetches the address book from the server and publishes it as a state stream, retrying errors
 * that can be retried. restart resets both counters and calls download, which increments g and
 * sends the request through one shared result handler. That handler passes success to
 * handleSuccessfulResponse, which converts the JSON and pushes it into contentSubject. It passes
 * errors to handleApiError, which either schedules another download after a delay or gives up.
 * contentSubject starts with an empty result, so observers get a value before any download
 * finishes.
 */
package com.garnofen.drive.mpp.location.addressbook

import app.core.ApiError
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.util.log.Axe
import app.core.AddressBookDownloadApi
import app.core.AddressBookResponseConverter
import app.core.ApiClient
import app.core.EndTimeResult
import app.core.EventTracker
import com.badoo.reaktive.observable.Observable
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.SchedulerProvider
import com.badoo.reaktive.subject.behavior.BehaviorSubject as StateSubject
import app.core.StateSubjectFactory
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class AddressBookDownloader(
    private val locationProvider: () -> Any?,
    private val scheduler: SchedulerProvider,
    private val apiClient: ApiClient,
    private val addressBookSource: AddressBookDownloadApi,
    private val responseConverter: AddressBookResponseConverter
) {

    val contentSubject: StateSubject<EndTimeResult<AddressBookContent>> =
        StateSubjectFactory.create(EndTimeResult.empty())
    /**
     * Built on the first download and reused by every retry, so each attempt reports to the same
     * success and error callbacks.
     */
    private val apiResultHandler: DataApiCallResultHandler<AddressBookDownloadResponseJson> by lazy {
        DataApiCallResultHandler(
            requestTag = "ABR-ABDA",
            dispatcher = apiClient,
            onError = this@AddressBookDownloader::handleApiError,
            successfulDataResponseHandler = this@AddressBookDownloader::handleSuccessfulResponse
        )
    }

    // Download attempt counter; retryCountUpdater finds this field by its name "g".
    @Volatile private var g: Int = 0
    // 1 once the download has given up, 0 otherwise.
    @Volatile private var failed: Int = 0

    fun observeContent(): Observable<EndTimeResult<AddressBookContent>> =
        CommonObservable(contentSubject)

    private fun download() {
        retryCountUpdater.incrementAndGet(this)
        apiResultHandler.subscribe(addressBookSource.getAddressBook())
    }

    private fun handleSuccessfulResponse(json: AddressBookDownloadResponseJson) {
        // Size tracking is best-effort; any failure is ignored.
        try {
            EventTracker.INSTANCE.recordMetric("getAddressBook", json.toString().length)
        } catch (e: Throwable) {
        }

        val content = responseConverter.convert(json)
        contentSubject.onNext(EndTimeResult.of(content))
    }

    private fun handleApiError(error: ApiError) {
        // Starting from restart, a retryable failure on attempts 1 to 9 schedules another attempt,
        // because g is still below 10. A failure on attempt 10 sees g == 10 and gives up, so one
        // restart makes at most 10 attempts. An error that cannot be retried gives up at once.
        if (ApiError.shouldRetry(error) && g < 10) {
            scheduleRetry()
        } else {
            Axe.log("ADRBKD_API_FAILED")
            failed = 1
        }
    }

    /**
     * This is the only way to start a download from outside. Resetting both fields first gives a
     * fresh round of attempts.
     */
    fun restart() {
        failed = 0
        g = 0
        download()
    }

    private fun scheduleRetry() {
        scheduler.computation().scheduleDelayed(700) { download() }
    }

    companion object {

        /**
         * newUpdater throws when the companion initialises if g is renamed or is no longer a
         * volatile Int.
         */
        private val retryCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            AddressBookDownloader::class.java, "g"
        )

    }

}
