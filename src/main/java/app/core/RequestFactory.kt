/*
 * Implementers supply only postGeocodeRequest; create is a default alias that passes the same
 * index name and request on unchanged.
 */
package app.core

import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResponse

/** Sends a text search to an AWS place index (AwsGeocoderClient does it on the AWS SDK). */
interface RequestFactory {
    fun postGeocodeRequest(indexName: String, request: ApiRequest): ApiCall<AwsGeocodeResponse>

    fun create(indexName: String, request: ApiRequest): ApiCall<AwsGeocodeResponse> = postGeocodeRequest(indexName, request)
}
