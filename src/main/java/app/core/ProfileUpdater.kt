/*
 * Declares the write side of profile editing, one method for each field the page can change. The
 * secondary-country edits return a list of countries and the home-country edit returns a Country,
 * so callers get a value back to show. The other edits return nothing.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Alpha2Code
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.NaturalLanguage
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * Edits the driver's profile: names, language and units, countries, territory and the default
 * route settings.
 */
interface ProfileUpdater {
    fun updateHomeCountry(countryCode: String): Country

    fun updateDisplayName(s: String)

    fun updateFirstName(s: String)

    fun updateReference(s: String)

    fun updateLanguage(language: NaturalLanguage)

    fun updateDistanceUnit(unit: DistanceUnit)

    fun addSecondaryCountry(countryCode: Alpha2Code): List<Country>

    fun removeSecondaryCountry(countryCode: Alpha2Code): List<Country>

    /**
     * The territory, start and end location, and start and end time edits take an EndTimeResult
     * that wraps the value, not the bare value.
     */
    fun updateBoundingBox(territory: EndTimeResult<BoundingBox>)

    fun updateStartLocation(territory: EndTimeResult<Waypoint>)

    fun updateEndLocation(territory: EndTimeResult<Waypoint>)

    /**
     * The duration limit alone takes a plain Duration2.
     */
    fun updateDurationLimit(duration: Duration2)

    fun updateStartTime(endTimeResult: EndTimeResult<LocalTime>)

    fun updateEndTime(endTimeResult: EndTimeResult<LocalTime>)
}
