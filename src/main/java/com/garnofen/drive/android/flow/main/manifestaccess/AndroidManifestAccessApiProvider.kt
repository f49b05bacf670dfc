package com.garnofen.drive.android.flow.main.manifestaccess

import app.core.ApiCall
import app.core.ApiClient2
import app.core.ApiClientProvider
import app.core.DeleteManifestApi
import app.core.GpsTraceDownloadApi
import app.core.ManifestAccessApiProvider
import app.core.ManifestDownloadApi
import app.core.ManifestScheduleApi
import app.core.ScheduleDate
import com.garnofen.drive.api.call.RetrofitApiCall
import org.threeten.bp.LocalDate

/**
 * Android implementation of [ManifestAccessApiProvider].
 */
class AndroidManifestAccessApiProvider(
    private val apiClient: ApiClient2,
    private val retrofitApis: ApiClientProvider
) : ManifestAccessApiProvider {

    /**
     * Built on first access and then reused, so every caller shares one instance; the provider's
     * constructor makes no network calls.
     */
    override val manifestDownloadApi: ManifestDownloadApi by lazy {
        object : ManifestDownloadApi {
            /**
             * Returns only the call's cancel token, not a result; the request is started inside
             * RetrofitApiCall, bound to apiClient.
             */
            override fun getManifestById(globalId: String, localId: String): ApiCall {
                return RetrofitApiCall(apiClient) {
                    retrofitApis.manifestRetrofitApi.getManifestById(globalId, localId)
                }.cancelToken
            }
        }
    }

    override val manifestScheduleApi: ManifestScheduleApi by lazy {
        object : ManifestScheduleApi {
            override fun getManifestsForDateRange(
                dateFrom: ScheduleDate,
                dateTo: ScheduleDate,
            ): ApiCall {
                return RetrofitApiCall(apiClient) {
                    // ScheduleDate parts become threeten LocalDate inside the call block, so an
                    // invalid day or month throws there, not at the call site.
                    val dateFromLd = LocalDate.of(dateFrom.year, dateFrom.month, dateFrom.day)
                    val dateToLd = LocalDate.of(dateTo.year, dateTo.month, dateTo.day)
                    // Both ends are passed straight through; the range is not reordered or checked
                    // here.
                    retrofitApis.manifestRetrofitApi.getManifestsForDateRange(dateFromLd, dateToLd)
                }.cancelToken
            }
        }
    }

    override val deleteManifestApi: DeleteManifestApi by lazy {
        object : DeleteManifestApi {
            override fun deleteManifestById(manifestId: String): ApiCall {
                return RetrofitApiCall(apiClient) {
                    // This call and the GPS trace call return cancelHandle, while the manifest
                    // download and schedule calls return cancelToken.
                    retrofitApis.deleteManifestRetrofitApi.deleteManifestById(manifestId)
                }.cancelHandle
            }
        }
    }

    override val gpsTraceDownloadApi: GpsTraceDownloadApi by lazy {
        object : GpsTraceDownloadApi {
            override fun getGpsTrace(manifestUuid: String): ApiCall {
                return RetrofitApiCall(apiClient) {
                    retrofitApis.gpsTraceRetrofitApi.getGpsTrace(manifestUuid)
                }.cancelHandle
            }
        }

    }
}
