/*
 * Holds the settings for a geocoder on AWS, decoded from JSON with snake_case keys. The four
 * string properties have no defaults, so kotlinx.serialization rejects a payload that is missing
 * any of them. max_queries_per_day may be absent and then stays null. equals and hashCode cover
 * all five properties by value.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AwsGeocoderConfigJson(
    @SerialName("client_id")
    val clientId: String,
    @SerialName("client_secret")
    val clientSecret: String,
    @SerialName("region")
    val region: String,
    @SerialName("index_name")
    val indexName: String,
    @SerialName("max_queries_per_day")
    val maxQueriesPerDay: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AwsGeocoderConfigJson) return false
        if (clientId != other.clientId) return false
        if (clientSecret != other.clientSecret) return false
        if (region != other.region) return false
        if (indexName != other.indexName) return false
        if (maxQueriesPerDay != other.maxQueriesPerDay) return false
        return true
    }

    /**
     * The four required strings are hashed directly because they cannot be null. A null
     * maxQueriesPerDay adds 0 after the last multiply by 31.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + clientSecret.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + indexName.hashCode()
        result = 31 * result + (maxQueriesPerDay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AWSGC(ci='$clientId', cs='$clientSecret', r='$region', in='$indexName', mq='$maxQueriesPerDay', )"
    }


}
