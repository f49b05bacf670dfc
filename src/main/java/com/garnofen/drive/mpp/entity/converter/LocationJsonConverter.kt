package com.garnofen.drive.mpp.entity.converter

import app.core.GeocodeProviderMapper
import app.core.LatLng2
import com.garnofen.drive.mpp.api.model.GeoPointJson
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider

class LocationJsonConverter {
    private val geocodeMapper = GeocodeProviderMapper()

    /**
     * Field names differ between the JSON and the model: streets becomes street1, shortName
     * becomes street2, administrativeArea becomes city.
     */
    fun toAddress(json: LocationJson): Address =
        Address(
            formatted = json.fullAddress,
            label = json.longName,
            street1 = json.streets,
            street2 = json.shortName,
            city = json.administrativeArea,
            locality = json.locality,
        ).also {
            // A missing text is stored as an empty string, so toLocationJson later sends "" rather
            // than null for it.
            it.text = json.text ?: ""
        }

    fun toGeocodeProvider(provider: String): GeocodeProvider = geocodeMapper.fromName(provider)

    fun toGeocodeName(provider: GeocodeProvider): String = geocodeMapper.toName(provider)

    fun toGeoPoint(json: LocationJson): GeoPoint =
        GeoPoint.fromLatLng(
            lat = json.latitude,
            lng = json.longitude,
        )

    /**
     * All parts come from the same json. The provider name must be one that geocodeMapper.fromName
     * accepts.
     */
    fun toWaypoint(json: LocationJson): Waypoint =
        Waypoint(
            id = toEntityId(json),
            location = toGeoPoint(json),
            address = toAddress(json),
            geocodeProvider = toGeocodeProvider(json.geocodeProvider),
            geocoderExternalId = json.geocoderExternalId,
        )

    fun toLocationJsonOrNull(waypoint: Waypoint?): LocationJson? =
        waypoint?.let {
            toLocationJson(it)
        }

    /**
     * With no address, every address field in the result is null, while id, provider and
     * coordinates are always filled.
     */
    fun toLocationJson(waypoint: Waypoint): LocationJson {
        val address: Address? = waypoint.address
        return LocationJson(
            id = waypoint.id.id,
            originId = waypoint.id.originId,
            geocoderExternalId = waypoint.geocoderExternalId,
            geocodeProvider = toGeocodeName(waypoint.geocodeProvider),
            latitude = waypoint.location.latitude,
            longitude = waypoint.location.longitude,
            administrativeArea = address?.administrativeArea,
            locality = address?.locality,
            streets = address?.streets,
            longName = address?.longName,
            shortName = address?.shortName,
            fullAddress = address?.fullAddress,
            text = address?.text,
        )
    }

    /**
     * Precedence: id first, then geocoderExternalId as the id, then originId alone, else a fresh
     * EntityId. originId is kept as the second value whenever it is present, so an external id can
     * stand in for a missing id.
     */
    fun toEntityId(json: LocationJson): EntityId {
        val idValue: String? = json.id
        val otherValue: String? = json.originId
        val fallbackValue: String? = json.geocoderExternalId

        return when {
            idValue != null -> EntityId(idValue, otherValue)
            fallbackValue != null -> EntityId(fallbackValue, otherValue)
            otherValue != null -> EntityId.fromOriginId(originId = otherValue)
            else -> EntityId.create()
        }
    }

    companion object {
        fun toGeoPointJson(latLng: LatLng2): GeoPointJson =
            GeoPointJson(
                latitude = latLng.latitude,
                longitude = latLng.longitude,
            )
    }

    object Factory {
        /**
         * Shared converter created on first use. It keeps no state of its own beyond the mapper.
         */
        val globalInstance: LocationJsonConverter by lazy {
            LocationJsonConverter()
        }
    }
}
