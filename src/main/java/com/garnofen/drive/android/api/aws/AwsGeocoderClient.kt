/*
 * Runs place text searches against the Amazon Location service and adapts them to the app's
 * API-call types. postGeocodeRequest wraps a GeocodeSingle through scheduled and toResultSingle;
 * when subscribed, that single calls searchPlaces synchronously and emits the ApiResult once.
 * searchPlaces builds the SDK request from the ApiRequest, calls the shared location client and
 * converts the SDK result to AwsGeocodeResponse. It returns exceptions as error results instead of
 * throwing them. Credentials and region come from the responseMapper given at construction.
 */
package com.garnofen.drive.android.api.aws

import app.core.ApiCall
import app.core.ApiCallSource
import app.core.ApiRequest
import app.core.ApiResult
import app.core.Disposable
import app.core.DisposableHolder
import app.core.RequestFactory
import app.core.ResponseMapper
import app.core.ResultSingle
import app.core.SingleCallbacks
import app.core.ResultObserver as SingleEmitter
import app.core.SingleSource
import app.core.apiCall
import app.core.handleError
import app.core.scheduled
import app.core.toResultSingle
import com.amazonaws.AmazonClientException
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.geo.AmazonLocationClient
import com.amazonaws.services.geo.model.SearchPlaceIndexForTextRequest
import com.amazonaws.services.geo.model.SearchPlaceIndexForTextResult
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResponse
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResponseSummaryJson
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResultJson
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeometryJson
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsPlaceJson

internal class AwsGeocoderClient(responseMapper: ResponseMapper) : RequestFactory {

    /**
     * Key id and secret key are read once from the responseMapper; the location client uses them
     * for every search.
     */
    private val credentials: BasicAWSCredentials =
        BasicAWSCredentials(
            responseMapper.accessKeyId,
            responseMapper.secretAccessKey
        )

    /**
     * Opening a connection fails if it takes longer than 2000 milliseconds.
     */
    private val clientConfiguration = ClientConfiguration()
        .withConnectionTimeout(2000)
        .withCurlLogging(true)

    private val locationClient: AmazonLocationClient =
        AmazonLocationClient(credentials, clientConfiguration)
            .apply {
                setRegion(Region.getRegion(responseMapper.region))
                // The garnofen.aws.endpoint setting points the searches at another endpoint (a local server).
                System.getProperty("garnofen.aws.endpoint")?.let { setEndpoint(it) }
            }

    /**
     * No search happens until enqueue builds the single and it is subscribed; each subscription to
     * GeocodeSingle runs a search of its own.
     */
    override fun postGeocodeRequest(indexName: String, request: ApiRequest): ApiCall<AwsGeocodeResponse> {
        return apiCall(object : ApiCallSource {
            override fun enqueue(): ResultSingle =
                toResultSingle(scheduled(GeocodeSingle(this@AwsGeocoderClient, indexName, request)))
        })
    }

    fun searchPlaces(
        indexName: String,
        request: ApiRequest
    ): ApiResult<AwsGeocodeResponse> {

        // ApiRequest fields are copied across unchanged, and indexName selects which place index
        // is searched.
        val searchPlaceIndexForTextRequest = SearchPlaceIndexForTextRequest()
            .withIndexName(indexName)
            .withMaxResults(request.maxResults)
            .withBiasPosition(request.biasPosition)
            .withFilterBBox(request.filterBBox)
            .withFilterCountries(request.filterCountries)
            .withText(request.text)

        return try {
            // Blocking SDK call; its exceptions are caught below, so they do not reach the caller.
            val result = locationClient.searchPlaceIndexForText(searchPlaceIndexForTextRequest)

            result.toGeocodeResponse()
            ApiResult.ofSuccess(200, result.toGeocodeResponse())
        } catch (authenticationException: AmazonClientException) {
            // SDK client failures, including service errors, become an API error with status 400
            // and the exception message, or "error" when the exception has none.
            ApiResult.ofApiError(400, authenticationException.message ?: "error")
        } catch (exception: Exception) {
            // Any other exception is returned as a throwable result.
            ApiResult.ofThrowable(exception)
        }
    }

    /**
     * Maps each result's place into the JSON model field by field, keeping the point geometry and
     * the summary's data source.
     */
    private fun SearchPlaceIndexForTextResult.toGeocodeResponse(): AwsGeocodeResponse =
        AwsGeocodeResponse(
            results.map { searchResult ->
                val place = searchResult.place
                AwsGeocodeResultJson(
                    AwsPlaceJson(
                        AwsGeometryJson(place.geometry.point),
                        place.addressNumber,
                        place.country,
                        place.label,
                        place.municipality,
                        place.neighborhood,
                        place.postalCode,
                        place.region,
                        place.street,
                        place.subRegion
                    )
                )
            },
            AwsGeocodeResponseSummaryJson(summary.dataSource)
        )

    private class GeocodeSingle(
        private val client: AwsGeocoderClient,
        private val indexName: String,
        private val request: ApiRequest
    ) : SingleSource {
        override fun subscribe(observer: SingleEmitter) {
            val parent: SingleResultObserver = SingleResultObserver(observer)
            observer.onSubscribe(parent)
            try {
                // searchPlaces already turns exceptions into results, so API failures also arrive
                // through onSuccess, inside the ApiResult.
                parent.onSuccess(client.searchPlaces(indexName, request))
            } catch (e: Throwable) {
                handleError(e, parent::onError)
            }
        }

        // Forwards at most one terminal signal: the first onSuccess or onError disposes this
        // holder before emitting, so any later call sees it as disposed and is ignored.
        private class SingleResultObserver(private val emitter: SingleEmitter) :
            DisposableHolder(), SingleCallbacks {
            override fun setDisposable(disposable: Disposable) {
                setOnce(disposable)
            }

            override fun onError(error: Throwable) {
                if (!isDisposed) {
                    // The held disposable is taken out before disposing and released in finally,
                    // so it is disposed even if the emitter throws.
                    val previous = replace(null)
                    try {
                        dispose()
                        emitter.onError(error)
                    } finally {
                        previous?.dispose()
                    }
                }
            }

            override fun onSuccess(value: Any?) {
                if (!isDisposed) {
                    val previous = replace(null)
                    try {
                        dispose()
                        emitter.onSuccess(value)
                    } finally {
                        previous?.dispose()
                    }
                }
            }
        }
    }
}
