/*
 * Holds the driver's profile in one volatile field and changes it through an
 * AtomicReferenceFieldUpdater, so each update replaces the whole User with an edited copy in a
 * single compare-and-set. Every edit method follows the same order: compute the new User inside
 * updateAndGet, then publish it on profileSubject and return it. ActiveUserSessionManager
 * subscribes to observeProfile, so each publish makes it rebuild and announce the session.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.Duration2
import app.core.Duration as FixedDuration
import app.core.ToggledValue
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.SubjectFactory
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.NaturalLanguage
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.util.time.LocalTime
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicDriverProfile(profile: User) {

    // Current profile, looked up by name through profileUpdater.
    @Volatile
    private var a: Any? = profile

    private val profileSubject = SubjectFactory.create<User>()

    /**
     * The cast relies on a holding a User, which the constructor and every update method keep
     * true.
     */
    val userProfile: User
        get() = a as User

    /** The current profile, as the profile's event publisher reads it. */
    val profile: User get() = userProfile

    fun observeProfile(): CommonObservable<User> = profileSubject.asCommonObservable()

    fun updateCountry(country: Country): User {
        // For example, with secondaryCountries [FR, DE], updateCountry(DE) yields countryCode DE
        // and secondaryCountries [FR]. The new primary country is therefore not repeated in the
        // secondary list.
        val remaining = userProfile.secondaryCountries.toMutableList().apply {
            // Remove the country from the nationalities
            removeAll { c -> c == country }
        }

        // The update lambda can run more than once if another thread changes the profile
        // meanwhile, so it only builds a copy. The emission comes afterwards, with the value that
        // won.
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(
                countryCode = country,
                secondaryCountries = remaining.toList()
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateDistanceUnit(unit: DistanceUnit): User {
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(distanceUnit = unit)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    fun updateDurationLimit(duration: Duration2): User {
        val updated = profileUpdater.updateAndGet(this) {
            val user = it as User
            user.copy(
                manifestConfig = user.manifestConfig.copy(
                    serviceTime = if (duration is FixedDuration) {
                        duration
                    } else {
                        FixedDuration(duration.rawValue)
                    }
                )
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateEndLocation(setting: ToggledValue<Waypoint>): User {
        val updated = profileUpdater.updateAndGet(this) {
            val user = it as User
            val config = user.manifestConfig
            user.copy(
                manifestConfig = config.copy(
                    endConfig = config.endActivity.copy(
                        locationType = if (setting.isEnabled) EndLocationType.CHOSEN_WAYPOINT else EndLocationType.ROUND_TRIP,
                        location = setting.value
                    )
                )
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateEndTime(setting: ToggledValue<LocalTime>): User {
        val updated = profileUpdater.updateAndGet(this) {
            val user = it as User
            val config = user.manifestConfig
            user.copy(
                manifestConfig = config.copy(
                    endConfig = config.endActivity.copy(endTime = setting.value)
                )
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateLabel(s: String): User {
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(lastName = s)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    fun updateFirstName(s: String): User {
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(firstName = s)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    /**
     * Swaps in the given profile without looking at the old one and emits that same instance.
     * Unlike the edit methods, it returns nothing.
     */
    fun replaceProfile(profile: User) {
        profileUpdater.getAndUpdate(this) { profile }
        profileSubject.onNext(profile)
    }

    fun updateLanguage(language: NaturalLanguage): User {
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(language = language.code)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    fun updateDescription(s: String): User {
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(phoneNumber = s)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    fun updateEntries(
        nationalities: List<Country>
    ): User {
        // nationalities is copied with toList, so later changes to a mutable list the caller
        // passed do not reach the stored profile.
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(
                secondaryCountries = nationalities.toList()
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateStartLocation(setting: ToggledValue<Waypoint>): User {
        val updated = profileUpdater.updateAndGet(this) {
            val user = it as User
            val config = user.manifestConfig
            user.copy(
                manifestConfig = config.copy(
                    startConfig = config.startActivity.copy(
                        locationType = if (setting.isEnabled) StartLocationType.DEPOT else StartLocationType.DEVICE_LOCATION,
                        startLocation = setting.value
                    )
                )
            )
        } as User

        profileSubject.onNext(updated)
        return updated
    }

    fun updateStartTime(setting: ToggledValue<LocalTime>): User {
        val updated = profileUpdater.updateAndGet(this) {
            val user = it as User
            val config = user.manifestConfig
            user.copy(
                manifestConfig = config.copy(
                    startConfig = config.startActivity.copy(startTime = setting.value)
                )
            )
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    fun updateBoundingBox(setting: ToggledValue<BoundingBox>): User {
        // territory is set to setting.value, which is the value ActiveUserSessionManager's
        // atomicTerritoryProvider reads.
        val updated = profileUpdater.updateAndGet(this) {
            (it as User).copy(territory = setting.value)
        } as User
        profileSubject.onNext(updated)
        return updated
    }

    companion object {
        /**
         * newUpdater looks up the field a by name and type when the class loads. Renaming a, or
         * changing its declared type or its volatility, makes newUpdater throw.
         */
        private val profileUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AtomicDriverProfile::class.java,
            Any::class.java,
            "a"
        )
    }
}
