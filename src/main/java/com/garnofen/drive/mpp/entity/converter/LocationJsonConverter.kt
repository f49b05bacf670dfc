package com.garnofen.drive.mpp.entity.converter

import app.core.LatLng2
import com.garnofen.drive.mpp.api.model.GeoPointJson
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider

class LocationJsonConverter {
    /**
     * Field names differ between the JSON and the model: country_iso2 becomes countryCode, line_4
     * becomes city.
     */
    fun toAddress(json: LocationJson): Address =
        Address(
            countryCode = json.countryIso2 ?: "",
            line1 = json.line1,
            line2 = json.line2,
            line3 = json.line3,
            city = json.line4,
            postcode = json.postcode,
        ).also {
            it.fullAddress = json.fullAddress
        }

    // GPL, GGE and ADR share the code GOOGLE, which reads back as the first of them, GPL.
    fun toGeocodeProvider(provider: String): GeocodeProvider =
        GeocodeProvider.entries.firstOrNull { it.code == provider } ?: GeocodeProvider.UNKNOWN

    fun toGeocodeName(provider: GeocodeProvider): String = provider.code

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
            geocodeSource = toGeocodeProvider(json.locationProviderCode),
            geocoderExternalId = json.externalId,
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
            pubId = waypoint.id.globalId,
            uuid = waypoint.id.localId,
            externalId = waypoint.geocoderExternalId,
            locationProviderCode = toGeocodeName(waypoint.geocodeSource),
            latitude = waypoint.location.latitude,
            longitude = waypoint.location.longitude,
            countryIso2 = address?.countryCode,
            fullAddress = address?.fullAddress,
            line1 = address?.line1,
            line2 = address?.line2,
            line3 = address?.line3,
            line4 = address?.city,
            postcode = address?.postcode,
        )
    }

    /**
     * Precedence: uuid first, then the external id as the local id, then the server id alone, else
     * a fresh EntityId. The server id is kept as the global id whenever it is present, so an
     * external id can stand in for a missing uuid.
     */
    fun toEntityId(json: LocationJson): EntityId {
        val idValue: String? = json.uuid
        val otherValue: String? = json.pubId
        val fallbackValue: String? = json.externalId

        return when {
            idValue != null -> EntityId(idValue, otherValue)
            fallbackValue != null -> EntityId(fallbackValue, otherValue)
            otherValue != null -> EntityId.createGlobal(globalId = otherValue)
            else -> EntityId.createLocal()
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
         * Shared converter created on first use. It keeps no state of its own.
         */
        val globalInstance: LocationJsonConverter by lazy {
            LocationJsonConverter()
        }
    }
}
