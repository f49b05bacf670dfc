/*
 * Defines the closed set of profile change events. Each subclass carries the one new value that
 * changed, and the base class holds the event id, time and user that every event shares. Because
 * the hierarchy is sealed, a `when` over an event can cover every case without an else branch, and
 * adding a subclass makes those matches incomplete until they handle it.
 */
package com.garnofen.drive.mpp.entity.profile.updater.event

import app.core.EndTimeResult
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.NaturalLanguage

/**
 * Subclasses pass eventId, timestamp and user straight through. The publisher fills user with the
 * profile as read after the change was stored, so it already reflects the new value.
 */
sealed class ProfileUpdateEvent(
    val eventId: String,
    val timestamp: Timestamp,
    val user: User) {

    /**
     * countryCode is the code string as the caller gave it, not the resolved Country.
     */
    class HomeCountryChanged(
        val countryCode: String,
        eventId: String,
        timestamp: Timestamp,
        user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    class DisplayNameChanged(
        val displayName: String,
        eventId: String,
        timestamp: Timestamp,
        user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    class FirstNameChanged(
        val firstName: String,
        eventId: String,
        timestamp: Timestamp,
        user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    class ReferenceChanged(
            val reference: String,
            eventId: String,
            timestamp: Timestamp,
            user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)


    class LanguageChanged(
            val language: NaturalLanguage,
            eventId: String,
            timestamp: Timestamp,
            user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    class DistanceUnitChanged(
            val unit: DistanceUnit,
            eventId: String,
            timestamp: Timestamp,
            user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    class ManifestConfigChanged(
        val manifestConfig: ManifestConfig,
        eventId: String,
        timestamp: Timestamp,
        user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

    /**
     * The territory is the same EndTimeResult that was handed to the publisher's
     * updateBoundingBox, not a copy.
     */
    class TerritoryUpdated(val territory: EndTimeResult<BoundingBox>,
            eventId: String,
            timestamp: Timestamp,
            user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user) {

        // Only this subclass overrides toString. It prints only the territory, leaving out the id,
        // time and user, and uses the label UpdateTerritory rather than the class name.
        override fun toString(): String {
            return "UpdateTerritory{territory=$territory}"
        }
    }

    /**
     * Holds the whole secondary country list after the change, not only the country that was added
     * or removed.
     */
    class SecondaryCountriesChanged(
            val countries: List<Country>,
            eventId: String,
            timestamp: Timestamp,
            user: User
    ) : ProfileUpdateEvent(eventId, timestamp, user)

}
