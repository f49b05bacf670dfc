/*
 * Applies each profile edit to the shared AtomicDriverProfile first and then emits a matching
 * ProfileUpdateEvent on one subject, so a listener that reads the profile sees the stored change.
 * Every event gets a new random UUID, the current time from timeProvider and the profile as read
 * after the update. Changes to start and end location, start and end time and the duration limit
 * are all reported as ManifestConfigChanged, which carries the whole manifest config rather than
 * the single field. cancel completes the stream for every subscriber.
 */
package com.garnofen.drive.mpp.entity.profile.updater.event

import app.core.Cancellable
import com.garnofen.drive.mpp.location.model.Alpha2Code
import app.core.CountryResolver
import app.core.Duration2
import app.core.EndTimeResult
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.ProfileUpdater
import com.badoo.reaktive.subject.Subject
import app.core.SubjectFactory
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.profile.session.AtomicDriverProfile
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.NaturalLanguage
import java.util.UUID
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.util.time.LocalTime

class ProfileUpdateEventPublisher(
        private val timeProvider: () -> Timestamp,
        private val driverProfile: AtomicDriverProfile,
        private val countryResolver: CountryResolver
) : ProfileUpdater, Cancellable {

    /**
     * Every update method writes to this single stream, and getEvents hands it to callers wrapped
     * as a CommonObservable.
     */
    private val events: Subject<ProfileUpdateEvent> = SubjectFactory.create()

    fun getEvents(): CommonObservable<ProfileUpdateEvent> = CommonObservable(events)

    /**
     * Reads manifestConfig and profile at call time, so it must run after the driverProfile update
     * for the event to carry the new config.
     */
    fun publishManifestUpdate() {
        events.onNext(
                ProfileUpdateEvent.ManifestConfigChanged(
                manifestConfig = driverProfile.profile.manifestConfig,
                eventId = UUID.randomUUID().toString(),
                user = driverProfile.profile,
                timestamp = timeProvider.invoke()))
    }

    /**
     * Resolves the code before touching the profile. If resolve throws, nothing is stored and no
     * event is emitted. The stored country and the returned country are the same object.
     */
    override fun updateHomeCountry(countryCode: String): Country {
        val country = countryResolver.resolve(countryCode)
        driverProfile.updateCountry(country)
        events.onNext(
                ProfileUpdateEvent.HomeCountryChanged(
                        countryCode = countryCode,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
        return country
    }

    /**
     * The display name is stored through updateLabel.
     */
    override fun updateDisplayName(s: String) {
        driverProfile.updateLabel(s)
        events.onNext(
                ProfileUpdateEvent.DisplayNameChanged(
                        displayName = s,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    override fun updateFirstName(s: String) {
        driverProfile.updateFirstName(s)
        events.onNext(
                ProfileUpdateEvent.FirstNameChanged(
                        firstName = s,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    /**
     * The reference is stored through updateDescription.
     */
    override fun updateReference(s: String) {
        driverProfile.updateDescription(s)
        events.onNext(
                ProfileUpdateEvent.ReferenceChanged(
                        reference = s,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    override fun updateLanguage(language: NaturalLanguage) {
        driverProfile.updateLanguage(language)
        events.onNext(
                ProfileUpdateEvent.LanguageChanged(
                        language = language,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    override fun updateDistanceUnit(unit: DistanceUnit) {
        driverProfile.updateDistanceUnit(unit)
        events.onNext(
                ProfileUpdateEvent.DistanceUnitChanged(
                        unit = unit,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    /**
     * Example with home country DE and secondary countries [FR, IT]. Adding FR removes FR, giving
     * [IT], then appends it, giving [IT, FR]. Adding DE gives [FR, IT, DE], and the last step
     * removes DE again. So the list never holds a duplicate or the home country, and adding an
     * existing country moves it to the end.
     */
    override fun addSecondaryCountry(countryCode: Alpha2Code): List<Country> {
        val initialDriverProfile = driverProfile.profile
        val countryToAdd = countryResolver.resolve(countryCode.code)
        val filtered = initialDriverProfile.secondaryCountries.toMutableList().apply {
            removeAll { it.alpha2 == countryToAdd.alpha2 }
            add(countryToAdd)
            // This step runs after the add, so adding the home country leaves the list as it was.
            // The event is still emitted in that case.
            removeAll { it.alpha2 == initialDriverProfile.countryCode.alpha2 }
        }
        // The returned list comes from the profile that updateEntries returns, while the event
        // carries the locally built list.
        val updatedProfile = driverProfile.updateEntries(filtered)
        events.onNext(
                ProfileUpdateEvent.SecondaryCountriesChanged(
                        countries = filtered,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))

        // toList returns a new list, so callers cannot change the profile's list through the
        // result.
        return updatedProfile.secondaryCountries.toList()
    }

    /**
     * Matches on alpha2 against countryCode.code. A code not in the list leaves the list
     * unchanged, but the list is still stored and an event is still emitted.
     */
    override fun removeSecondaryCountry(countryCode: Alpha2Code): List<Country> {
        val remaining = driverProfile.profile.secondaryCountries.toMutableList().apply {
            removeIf { it.alpha2 == countryCode.code }
        }
        val updatedProfile = driverProfile.updateEntries(remaining)
        events.onNext(
                ProfileUpdateEvent.SecondaryCountriesChanged(
                        countries = remaining,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
        return updatedProfile.secondaryCountries.toList()
    }

    /**
     * The event carries the same territory value that was stored.
     */
    override fun updateBoundingBox(territory: EndTimeResult<BoundingBox>) {
        driverProfile.updateBoundingBox(territory)
        events.onNext(
                ProfileUpdateEvent.TerritoryUpdated(
                        territory = territory,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    /**
     * Although the parameter is named territory, it holds a Waypoint result. The change belongs to
     * the manifest config, so it is reported through publishManifestUpdate.
     */
    override fun updateStartLocation(territory: EndTimeResult<Waypoint>) {
        driverProfile.updateStartLocation(territory)
        publishManifestUpdate()
    }

    override fun updateEndLocation(territory: EndTimeResult<Waypoint>) {
        driverProfile.updateEndLocation(territory)
        publishManifestUpdate()
    }

    /**
     * Builds the same ManifestConfigChanged event that publishManifestUpdate builds, inline.
     */
    override fun updateDurationLimit(duration: Duration2) {
        driverProfile.updateDurationLimit(duration)
        events.onNext(
                ProfileUpdateEvent.ManifestConfigChanged(
                        manifestConfig = driverProfile.profile.manifestConfig,
                        eventId = UUID.randomUUID().toString(),
                        user = driverProfile.profile,
                        timestamp = timeProvider.invoke()))
    }

    override fun updateStartTime(endTimeResult: EndTimeResult<LocalTime>) {
        driverProfile.updateStartTime(endTimeResult)
        publishManifestUpdate()
    }

    override fun updateEndTime(endTimeResult: EndTimeResult<LocalTime>) {
        driverProfile.updateEndTime(endTimeResult)
        publishManifestUpdate()
    }

    /**
     * After this completes the subject, subscribers receive no further events.
     */
    override fun cancel() {
        events.onComplete()
    }
}
