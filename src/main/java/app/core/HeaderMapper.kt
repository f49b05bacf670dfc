/*
 * Converts the driver profile in both directions. On download, country and bounding-box JSON
 * become location models, the manifest config goes through the converter, a missing
 * secondary-country list becomes empty, and a missing territory stays null. On upload, only the
 * alpha-2 code of each country is sent, so the display names and alpha-3 codes read on download do
 * not go back. The user's language is never sent. The manifest config converter can be replaced
 * through the constructor.
 */
package app.core

import com.garnofen.drive.mpp.api.model.BoundingBoxJson
import com.garnofen.drive.mpp.api.model.CountryJson
import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import com.garnofen.drive.mpp.api.model.UserProfileUpdateUploadJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.entity.converter.ManifestConfigConverter
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * Maps the user part of the driver profile between the API's JSON and the session's [User].
 */
class HeaderMapper(
    private val manifestConfigConverter: ManifestConfigConverter = ManifestConfigConverter()
) {

    /** The downloaded profile as a session user; the API sends no language, so it stays null. */
    fun map(json: UserProfileDownloadJson): User =
        User(
            userId = json.id,
            emailAddress = json.email,
            firstName = json.firstName,
            lastName = json.lastName,
            phoneNumber = json.phoneNumber,
            countryCode = toCountry(json.country),
            secondaryCountries = json.secondaryCountries.orEmpty().map(::toCountry),
            territory = json.territory?.let(::toBoundingBox),
            distanceUnit = json.distanceUnit,
            manifestConfig = manifestConfigConverter.toManifestConfig(json.manifestConfig),
            language = null
        )

    /** The body of a profile update: the user's own fields, the countries by their ISO alpha-2 codes. */
    fun toUploadJson(user: User): UserProfileUpdateUploadJson =
        UserProfileUpdateUploadJson(
            id = user.userId,
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.emailAddress,
            phoneNumber = user.phoneNumber,
            countryIso2 = user.countryCode.alpha2,
            secondaryCountries = user.secondaryCountries.map { it.alpha2 },
            territory = user.territory?.let(::toBoundingBoxJson),
            distanceUnit = user.distanceUnit,
            manifestConfig = manifestConfigConverter.toManifestConfigJson(user.manifestConfig)
        )

    /**
     * Keeps both display names and both ISO codes from the JSON, in the order Country's
     * constructor takes them.
     */
    private fun toCountry(json: CountryJson): Country =
        Country(json.displayNameEn, json.displayNameLocal, json.alpha2, json.alpha3)

    /**
     * Builds the box from its north-east and south-west corners only.
     */
    private fun toBoundingBox(json: BoundingBoxJson): BoundingBox =
        BoundingBox(northEast = GeoPoint.copyOf(json.northEast), southWest = GeoPoint.copyOf(json.southWest))

    /**
     * The inverse of toBoundingBox; each corner is converted with LocationJsonConverter.
     */
    private fun toBoundingBoxJson(box: BoundingBox): BoundingBoxJson =
        BoundingBoxJson(
            northEast = LocationJsonConverter.toGeoPointJson(box.northEast),
            southWest = LocationJsonConverter.toGeoPointJson(box.southWest)
        )
}
