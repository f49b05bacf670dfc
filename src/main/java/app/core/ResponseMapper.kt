/*
 * Reads the config's fields again on every access; connection and apiConfig both return the index
 * name, and apiConfig only forwards to connection.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson

/** The AWS place index the geocoder searches, as the app config gives it: credentials, region and index name. */
class ResponseMapper(private val config: AwsGeocoderConfigJson) {
    val accessKeyId: String get() = config.clientId
    val secretAccessKey: String get() = config.clientSecret
    val region: String get() = config.region

    /** The place index's name, which each search request names. */
    fun connection(): String = config.indexName

    fun apiConfig(): String = connection()
}
