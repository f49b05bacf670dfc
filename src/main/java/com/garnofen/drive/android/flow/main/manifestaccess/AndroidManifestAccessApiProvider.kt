/*
 * Gives the app's shared core four lazily built API objects for fetching a manifest, listing
 * manifests over a date range, deleting a manifest and downloading a GPS trace. Each one hands a
 * block that calls an endpoint on the matching Retrofit interface from `retrofitApis` to
 * `RetrofitApiCall`, together with the `apiClient` Scheduler, and returns that wrapper's
 * `cancelHandle` as the `ApiCall` the core expects. The objects keep no state of their own, and
 * each call builds a new `RetrofitApiCall`.
 */
package com.garnofen.drive.android.flow.main.manifestaccess

import app.core.ApiCall
import app.core.ApiClientProvider
import app.core.DeleteManifestApi
import app.core.GpsTraceDownloadApi
import app.core.ManifestAccessApiProvider
import app.core.ManifestDownloadApi
import app.core.ManifestScheduleApi
import app.core.ScheduleDate
import com.badoo.reaktive.scheduler.Scheduler
import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson
import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson
import org.threeten.bp.LocalDate

/**
 * Android implementation of [ManifestAccessApiProvider].
 */
// The Retrofit calls answer the DataJson envelope, which the mpp result handlers unwrap.
@Suppress("UNCHECKED_CAST")
class AndroidManifestAccessApiProvider(
    private val apiClient: Scheduler,
    private val retrofitApis: ApiClientProvider
) : ManifestAccessApiProvider {

    /**
     * `by lazy` builds the anonymous object on first access and returns that same instance on
     * every later access, so it is created at most once per provider.
     */
    override val manifestDownloadApi: ManifestDownloadApi by lazy {
        object : ManifestDownloadApi {
            override fun getManifestById(globalId: String, localId: String): ApiCall<ManifestDownloadResponseJson> {
                return RetrofitApiCall(apiClient) {
                    // `cancelHandle` is cast to `ApiCall` of the response type; the unchecked cast
                    // is why the class suppresses `UNCHECKED_CAST`.
                    retrofitApis.manifestAccess.getManifestById(globalId, localId)
                }.cancelHandle as ApiCall<ManifestDownloadResponseJson>
            }
        }
    }

    override val manifestScheduleApi: ManifestScheduleApi by lazy {
        object : ManifestScheduleApi {
            override fun getManifestsForDateRange(
                dateFrom: ScheduleDate,
                dateTo: ScheduleDate,
            ): ApiCall<ManifestScheduleResponseBody> {
                // The core passes dates as `ScheduleDate` parts, so they are turned into threeten
                // `LocalDate` values for the Retrofit interface.
                return RetrofitApiCall(apiClient) {
                    // `LocalDate.of` throws `DateTimeException` for an out-of-range value, such as
                    // month 13, and it does so inside the block wherever `RetrofitApiCall` runs
                    // it.
                    val dateFromLd = LocalDate.of(dateFrom.year, dateFrom.month, dateFrom.day)
                    val dateToLd = LocalDate.of(dateTo.year, dateTo.month, dateTo.day)
                    retrofitApis.manifestAccess.getManifestsForDateRange(dateFromLd, dateToLd)
                }.cancelHandle as ApiCall<ManifestScheduleResponseBody>
            }
        }
    }

    override val deleteManifestApi: DeleteManifestApi by lazy {
        object : DeleteManifestApi {
            override fun deleteManifestById(manifestId: String): ApiCall<Unit> {
                return RetrofitApiCall(apiClient) {
                    // Goes through the separate `deleteManifest` Retrofit interface rather than
                    // `manifestAccess`.
                    retrofitApis.deleteManifest.deleteManifestById(manifestId)
                }.cancelHandle as ApiCall<Unit>
            }
        }
    }

    override val gpsTraceDownloadApi: GpsTraceDownloadApi by lazy {
        object : GpsTraceDownloadApi {
            override fun getGpsTrace(manifestUuid: String): ApiCall<GpsTraceDownloadResponseJson> {
                return RetrofitApiCall(apiClient) {
                    // Uses the `gpsTraceDownload` interface, and `cancelHandle` is returned here
                    // without the cast used by the other three APIs.
                    retrofitApis.gpsTraceDownload.getGpsTrace(manifestUuid)
                }.cancelHandle
            }
        }

    }
}
