/*
 * Serves the manifest calendar for a date range from an in-memory ScheduleStore, falling back to
 * the API when the store has no entry. On a hit, success is published at once with no loading
 * state. On a miss, loading is published, the response is mapped by scheduleMapper, stored and
 * then published as success. Failures are reported the same way as in the GPS trace repo.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.ApiClient
import app.core.EventTracker
import app.core.DateRange
import app.core.ManifestScheduleApi
import app.core.ManifestScheduleSource
import app.core.ResourceAccessProcess
import app.core.ResourceFailure
import app.core.ResultState
import app.core.ScheduleCache
import app.core.ScheduleDate
import app.core.ScheduleStore
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody

internal class ApiManifestScheduleRepo(
    private val apiClient: ApiClient,
    private val scheduleApi: ManifestScheduleApi,
    private val scheduleMapper: ScheduleCache,
) : ManifestScheduleSource {

    /**
     * Each repo owns its own store, so cached ranges are not shared between instances.
     */
    private val scheduleStore: ScheduleStore = ScheduleStore()

    override fun storeSummary(schedule: ScheduleDate) {
        scheduleStore.putSummary(schedule)
    }

    override fun findManifestCalendarForDateRange(dateRange: DateRange): ResourceAccessProcess {
        val process = ResourceAccessProcess(dateRange)
        // Whether the range counts as cached depends only on ScheduleStore's contains check, and a
        // hit never calls the API.
        if (scheduleStore.contains(dateRange)) {

            process.publish(ResultState.success(scheduleStore.get(dateRange)))
        } else {

            process.publish(ResultState.loading())
            createApiResultHandler(process) {
                try {
                    // Records the response's string length as a metric, swallowing any throw so
                    // the result still gets published.
                    val json = it.toString()
                    EventTracker.INSTANCE.recordMetric(
                        "getManifestSummary",
                        json.length
                    )
                } catch (e: Throwable) {

                }
                val resp = scheduleMapper.mapSchedule(it)
                // The mapped result is stored before it is published, so an observer that asks
                // again for the same range during that callback takes the cache path.
                scheduleStore.put(resp)
                process.publish(ResultState.success(resp))
            }
                .subscribe(scheduleApi.getManifestsForDateRange(dateRange.start, dateRange.end))

        }

        return process
    }

    /**
     * Maps each failure callback to a ResourceFailure on the given process and hands successful
     * data to onSuccess unchanged.
     */
    fun createApiResultHandler(
        process: ResourceAccessProcess,
        onSuccess: (ManifestScheduleResponseBody) -> Unit,
    ): DataApiCallResultHandler<ManifestScheduleResponseBody> = DataApiCallResultHandler(
        requestTag = "APIMSCR-ARH",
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
        successfulDataResponseHandler = onSuccess
    )

}
