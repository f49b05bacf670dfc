/*
 * Describes a rectangle by its north-east and south-west corners, read from the JSON keys
 * "northeast" and "southwest". Both corners are required.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BoundingBoxJson(
    @SerialName("northeast")
    val northEast: GeoPointJson,
    @SerialName("southwest")
    val southWest: GeoPointJson
) {
    /**
     * Comparison delegates to GeoPointJson for each corner. Two boxes match only when both pairs
     * of corners are equal under that type's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBoxJson) return false
        if (northEast != other.northEast) return false
        if (southWest != other.southWest) return false
        return true
    }

    override fun hashCode(): Int {
        var result = northEast.hashCode()
        result = 31 * result + southWest.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoundingBoxJson(northEast=$northEast, southWest=$southWest)"
    }


}
