/*
 * Uploads a new stop order for the current manifest as soon as it is created and exposes the
 * outcome as a stream of ReorderResult that starts as Pending. The first of cancel, an API error
 * or a success response sets status to finished and publishes the final result, and any later
 * callback is ignored. An accepted response also turns off automatic route optimisation and stores
 * the returned itinerary in the ManifestManager before Success is emitted, while a rejected one
 * yields Success with a null itinerary.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.service

import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import app.core.ApiError
import com.garnofen.drive.mpp.api.model.route.ItineraryJson
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import app.core.Cancellable
import app.core.ItineraryMapper
import app.core.ReorderResult
import app.core.RouteReorderResult
import app.core.RouteOrderUploadApi
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

class RouteReorderProcess private constructor(
        private val manifestManager: ManifestManager,
        private val api: RouteOrderUploadApi,
        private val stopIds: List<ActivityId>
) : Cancellable {
    companion object {
        /**
         * The constructor is private, so every instance comes from here and has already sent its
         * request when it is returned.
         */
        fun create(
                manifestManager: ManifestManager,
                api: RouteOrderUploadApi,
                stopIds: List<ActivityId>
        ): RouteReorderProcess {
            return RouteReorderProcess(manifestManager, api, stopIds)
                    .also { it.execute() }
        }
    }

    // region state

    @Volatile private var status = 0 // 0-pending, 1-finished

    private val resultSubject = StateSubjectFactory.create<ReorderResult>(
            initialValue = ReorderResult.Pending()
    )

    /**
     * Evaluated on first use in execute, which is when the manifest code is read, and the stop ids
     * keep the caller's order as local ids.
     */
    private val requestBody by lazy {
        RouteOrderUploadRequestJson(
            manifestUuid = manifestManager.getManifestCode(),
            stopOrder = stopIds.map { it.localId }
        )
    }

    fun observeResults() = resultSubject.asCommonObservable()

    // endregion state

    // region main

    override fun cancel() {
        // Only a pending process reacts here: it reports Failure with a terminated exception, and
        // API callbacks that arrive afterward are dropped by their own status checks.
        if (status == 0) {
            status = 1

            val result = ReorderResult.Failure(exception = KnownConditionException.terminated())
            resultSubject.onNext(result)
        }
    }

    private fun execute() {
        ApiCallResultHandler(
                "ROREPRO",
                null,
                ::handleApiError,
                onSuccess = { handleSuccessResult(it as RouteOrderUploadResponseJson) }
        ).subscribe(api.uploadRouteOrder(requestBody))
    }

    private fun handleApiError(error: ApiError) {
        if (status == 0) {
            status = 1

            val result = ReorderResult.Failure(error)
            resultSubject.onNext(result)
        }
    }

    private fun handleSuccessResult(result: RouteOrderUploadResponseJson) {
        if (status == 0) {
            status = 1

            // A rejection is still a Success, not a Failure, and callers tell the two apart by the
            // null itinerary.
            val finalResult = if (result.isAccepted) {
                manifestManager.setAutoRouteOptimisation(enabled = false)

                val itineraryNotNull = result.itinerary!!
                val itinerary = buildItinerary(itineraryNotNull)

                manifestManager.setItinerary(newItinerary = itinerary)
                RouteReorderResult(itinerary = itinerary)
            } else {
                RouteReorderResult(itinerary = null)
            }

            val successResult = ReorderResult.Success(finalResult)
            resultSubject.onNext(successResult)
        }
    }

    private fun buildItinerary(data: ItineraryJson): Itinerary {
        // A new mapper is built on each call from the manifest's current activity map.
        val mapper = ItineraryMapper(manifestManager.getActivityMap())
        return mapper.fromItinerary(data)
    }

    // endregion main
}
