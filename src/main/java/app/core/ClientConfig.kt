/*
 * Holds the app identifier, secret, base URL and optional geocoder settings used to reach the API,
 * with a factory that builds one from fixed literal values.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson

class ClientConfig(
    val appId: String,
    val appSecret: String,
    val baseUrl: String,
    val geocoderConfig: AwsGeocoderConfigJson?
) {

    override fun toString(): String {
        return "ApFlConf(ggtapk='$appId', otak='$appSecret', ostu='$baseUrl', awgc=$geocoderConfig)"
    }

    companion object ClientConfigFactory {
        /**
         * Every value here is a literal, including a geocoder config whose maxQueriesPerDay is
         * null.
         */
        fun createDefault(): ClientConfig {
            val invalidConf = AwsGeocoderConfigJson(
                clientId = "INVALID_PLACEHOLDER_ci",
                clientSecret = "INVALID_PLACEHOLDER_cs",
                region = "INVALID_PLACEHOLDER_r",
                indexName = "INVALID_PLACEHOLDER_in",
                maxQueriesPerDay = null
            )
            return ClientConfig(
                "12341234",
                "ABCDABCD",
                "http://www.example.com",
                invalidConf
            )
        }
    }

}
