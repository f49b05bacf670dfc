/*
 * Refreshes the app session in the background. startScheduledRefresh repeats
 * performAppSessionRefresh on the io scheduler, each successful fetch is published on
 * resultSubject, and any failure schedules a retry. The volatile int f gates all fetching. Once f
 * is 1, after cancel() or a 401 response, performAppSessionRefresh does nothing and resultSubject
 * is completed.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.AppSession
import app.core.AppSessionApi as AppSessionDownloadSource
import app.core.Cancellable
import app.core.ApiError
import app.core.ApiResult as DownloadResult
import com.badoo.reaktive.observable.Observable
import app.core.Logger
import app.core.SchedulerProvider
import com.badoo.reaktive.disposable.Disposable as Subscription
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.SubjectFactory
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class AppSessionRefreshScheduler(
    private val schedulerProvider: SchedulerProvider,
    private val downloadSource: AppSessionDownloadSource
) : Cancellable {

    /**
     * Refresh state, looked up by name through [refreshStateUpdater].
     *
     * Values:
     * 0 Active
     * 1 Cancelled
     */
    @Volatile
    private var f: Int = 0

    private val resultSubject = SubjectFactory.create<AppSession>()

    @Volatile
    private var scheduledRefresh: Subscription? = null

    val appSessionRefreshTrigger = { onRefreshTick() }

    override fun cancel() {
        resultSubject.onComplete()
        scheduledRefresh?.dispose()
        f = 1
    }

    /**
     * Acts only on a 401. getAndSet lets just the first caller that sees state 0 log and cancel;
     * later 401s find state 1 and fall through.
     */
    fun handleAuthFailure(errorResult: ApiError) {
        if (errorResult.responseCode == 401
            && refreshStateUpdater.getAndSet(this, 1) == 0
        ) {
            Logger.info("AppSessionRefresh")
            cancel()
        }
    }

    fun retryRefresh() {
        performAppSessionRefresh()
    }

    fun observeResults(): Observable<AppSession> = resultSubject.asCommonObservable()

    private fun performAppSessionRefresh() {
        // Retries queued by scheduleDelayed are not disposed by cancel(), so they still run and
        // stop at this check.
        if (f == 0) {
            downloadSource.fetchAppSession()
                .observeOn(schedulerProvider.io())
                .subscribeOn(schedulerProvider.io())
                .subscribeIgnoringErrors(
                    name = "UsSeReSc_refresh",
                    onSuccess = ::receiveAppSessionDownloadResult
                )
        }
    }

    private fun receiveAppSessionDownloadResult(result: DownloadResult<AppSession>) {
        if (result.isSuccess) {
            resultSubject.onNext(result.success!!.value)
        } else if (result.isFailure) {
            result.failure?.let(::handleAuthFailure)
            // Retries after any failure, including a 401. After a 401 the state is already 1, so
            // the retry only reaches the gate in performAppSessionRefresh and fetches nothing.
            schedulerProvider.io().scheduleDelayed(120_000L) {
                retryRefresh()
            }
        }
    }

    fun startScheduledRefresh(): Subscription {
        // Disposes any previous repeating task first, so calling this twice leaves one schedule
        // running.
        scheduledRefresh?.dispose()
        return schedulerProvider.io().scheduleRepeating(
            2_000L,
            420_000L
        ) { performAppSessionRefresh() }.also { scheduledRefresh = it }
    }

    fun onRefreshTick() = performAppSessionRefresh()

    companion object {
        // The updater finds f by name and needs it to stay a volatile int field; renaming f makes
        // newUpdater throw when this class is loaded.
        private val refreshStateUpdater = AtomicIntegerFieldUpdater.newUpdater(AppSessionRefreshScheduler::class.java, "f")
    }
}
