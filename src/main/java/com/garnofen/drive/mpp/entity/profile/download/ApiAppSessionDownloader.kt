/*
 * Fetches the driver profile once and turns the outcome into an AppSessionResult delivered through
 * a Reaktive Single. The API call's Single is handed to DataApiCallResultHandler, which routes a
 * failure to mapError and a response to the success lambda. Errors never fail the Single: they are
 * tracked as an analytics event and emitted as a successful error result carrying the HTTP status.
 * A response is mapped to the domain model by a DriverProfileMapper; when mapping throws
 * AppUpdateRequiredException, the update flow is started instead and nothing is emitted.
 */
package com.garnofen.drive.mpp.entity.profile.download

import com.badoo.reaktive.single.SingleWrapper
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.wrap
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson
import app.core.Analytics
import app.core.ApiClient
import app.core.ApiError
import app.core.AppSessionDownloader
import app.core.AppSessionResult
import app.core.DriverProfileDownloadApi as DriverProfileApi
import app.core.DriverProfileMapper
import app.core.EventTracker
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException

class ApiAppSessionDownloader(
    private val api: DriverProfileApi,
    private val scheduler: ApiClient
) : AppSessionDownloader {

    private val sessionMapper = DriverProfileMapper()

    override fun findAppSession(): SingleWrapper<AppSessionResult> {
        return single<AppSessionResult> { emitter ->
            DataApiCallResultHandler(
                "AppSeDn",
                scheduler,
                { error: ApiError ->
                    emitter.onSuccess(mapError(error))
                }
            ) { response: DriverProfileDownloadResponseJson ->
                try {
                    // Records only the character length of the response's string form, and a throw
                    // here is swallowed so it cannot stop the emission below.
                    EventTracker.log("getAppSession", response.toString().length)
                } catch (t: Throwable) {
                    // size logging is best-effort
                }
                // As at login, a session this version can't read opens the app update screen.
                try {
                    emitter.onSuccess(mapSession(response))
                } catch (e: AppUpdateRequiredException) {
                    MainServiceInjector.instance.onAppUpdateRequired(e)
                }
            }.subscribe(api.fetchDriverProfile())
        }.wrap()
    }

    private fun mapError(error: ApiError): AppSessionResult {
        Analytics.eventFactory.create(
            Pair("type", error.errorType.code),
            Pair("httpStatusCode", error.responseCode),
            Pair("errorBody", error.rawErrorBody),
            Pair("flag", error.errorModel?.flag),
        ).let { event ->
            EventTracker.track("appSessionRefresh_error", event)
        }
        val exception = error.toException()
        // The exception comes from error.toException(), a null message becomes "Error", and the
        // response code is passed through so callers still see the HTTP status.
        return AppSessionResult.error(
            exception,
            exception.message ?: "Error",
            null,
            error.responseCode
        )
    }

    private fun mapSession(
        response: DriverProfileDownloadResponseJson
    ): AppSessionResult {
        // Any exception from the mapper propagates to findAppSession, where
        // AppUpdateRequiredException alone is caught.
        return AppSessionResult.success(sessionMapper.toDomain(response))
    }

}

/** The error's flag, as the analytics event names it. */
private val com.garnofen.drive.mpp.api.model.error.ApiErrorJson.flag: String?
    get() = errorFlag
