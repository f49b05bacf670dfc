/*
 * Fetches one manifest's GPS trace from the API and reports it through a ResourceAccessProcess
 * keyed by the manifest id. The process first gets loading, then exactly one outcome: a failure
 * mapped from a bad response, network error or serialization error, or a success carrying an
 * optional trace.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.ApiClient
import app.core.EventTracker
import app.core.OptionalValue
import app.core.GpsTraceDownloadApi
import app.core.ManifestGpsTraceSource
import app.core.ResourceAccessProcess
import app.core.ResourceFailure
import app.core.ResultState
import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.location.tracking.GpsTraceJsonDecoder

internal class ApiManifestGpsTraceRepo(
    private val apiClient: ApiClient,
    private val gpsTraceService: GpsTraceDownloadApi,
) : ManifestGpsTraceSource {

    /**
     * A single decoder belongs to the repo and is reused by every call.
     */
    private val decoder = GpsTraceJsonDecoder()

    override fun findManifestGpsTrace(manifestId: String): ResourceAccessProcess {
        val process = ResourceAccessProcess(manifestId)
        // Loading is published before the request starts, so observers see a state at once.
        process.publish(ResultState.loading())

        val handler: ApiCallResultHandler =
            ApiCallResultHandler(
                requestTag = "APIMGPSTR-fmgt",
                dispatcher = apiClient,
                onBadResponse = {
                    process.publish(ResourceFailure.fromErrorModel(it.errorModel))
                },
                onNetworkError = {
                    process.publish(ResourceFailure.fromTransportException(it))
                },
                onSerializationError = {
                    process.publish(ResourceFailure.fromApiFailure(it))
                },
                onSuccess = { body ->
                    val it = body as GpsTraceDownloadResponseJson
                    try {
                        // The metric is the length of the body's string form. Any throw here is
                        // swallowed so that a metric problem never blocks the result.
                        val json = it.toString()
                        EventTracker.INSTANCE.recordMetric(
                            "getGpsTrace",
                            json.length
                        )
                    } catch (e: Throwable) {

                    }
                    val traceJson = it.gpsTrace
                    if (traceJson != null) {
                        val traceRaw = decoder.decode(traceJson)
                        val trace = GpsTrace(traceRaw)
                        process.publish(ResultState.success(OptionalValue.of(trace)))
                    } else {
                        // A response without a trace counts as success with an empty value, not as
                        // a failure.
                        process.publish(ResultState.success(OptionalValue.empty<GpsTrace>()))
                    }
                },
            )

        // The request is started only after all the callbacks are wired. The process is then
        // returned, and the caller watches later states through it.
        handler.subscribe(gpsTraceService.getGpsTrace(manifestId))
        return process

    }
}
