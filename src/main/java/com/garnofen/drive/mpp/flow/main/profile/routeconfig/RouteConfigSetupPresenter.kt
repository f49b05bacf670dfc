/*
 * Keeps a route-configuration view state for the profile screen and mirrors each edit to the
 * profile's route-config updater. The state starts empty and is rebuilt from the current user by
 * refresh(), which runs on each profile update and after regenerateId(). Each setter and clear
 * method first patches the published state, if one exists, and then forwards the same change, so
 * the screen updates before the profile does. cancel() ends the profile subscription and completes
 * the state stream.
 */
package com.garnofen.drive.mpp.flow.main.profile.routeconfig

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.util.time.LocalTime

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.OptionalValue
import app.core.RouteConfigState
import app.core.RouteOption
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Route-config presenter. Holds the route-configuration state in a subject exposed
 * through [observeState], updates it in place on every change and forwards the
 * change to the profile's route-config updater.
 */
class RouteConfigSetupPresenter(
    private val profileManagementInteractor: ProfileManagementInteractor,
) : Cancellable {
    private val disposables = CompositeDisposable()

    // Updated through [idUpdater], which looks this field up by its name.
    @Volatile
    private var f: Any = EntityId.generateUuid()

    /**
     * Starts empty, so there is no state to show until the first refresh(). The setters read its
     * current value to patch it.
     */
    private val stateSubject = app.core.StateSubjectFactory.create<OptionalValue<RouteConfigState>>(OptionalValue.empty())

    init {
        // Any profile change rebuilds the whole state from the user. This replaces the fields the
        // setters patched locally with whatever the profile now holds.
        disposables.add(
            profileManagementInteractor.profileUpdates().subscribeIgnoringErrors("RCSP-DPU") { refresh() },
        )
    }

    fun setDistanceUnit(unit: DistanceUnit) {
        // If no state has been published yet, only the profile is updated, and the state picks up
        // the unit on the next refresh().
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(distanceUnit = unit))) }
        profileManagementInteractor.routeConfigUpdater().setDistanceUnit(unit)
    }

    fun setRouteOption(option: RouteOption) {
        stateSubject.value.orNull()?.let {
            stateSubject.onNext(
                OptionalValue.of(
                    it.copy(
                        routeOption = option,
                    ),
                ),
            )
        }
        profileManagementInteractor.routeConfigUpdater().setRouteOption(
            option,
        )
    }

    fun setEndTime(time: LocalTime) {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(endTime = time))) }
        // The updater takes an optional time, and clearEndTime() sends the empty value for the
        // same field.
        profileManagementInteractor.routeConfigUpdater().setEndTime(OptionalValue.of(time))
    }

    fun setStartTime(time: LocalTime) {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(startTime = time))) }
        profileManagementInteractor.routeConfigUpdater().setStartTime(OptionalValue(time))
    }

    fun onSave() {
        profileManagementInteractor.save()
    }

    fun refresh() {
        stateSubject.onNext(OptionalValue.of(buildState()))
    }

    /** Build the current state snapshot (re-derived on demand; no cache). */
    fun buildState(): RouteConfigState {
        val user = profileManagementInteractor.currentUser()
        val config = user.manifestConfig
        val start = config.startConfig
        val end = config.endConfig
        // Each location type shows one address: a start address only for a depot start, and an end
        // address only for a chosen-waypoint end. Any other type yields null even when a location
        // is stored. For example, an end of another type with a saved location gives endAddress =
        // null. hasVehicle is true whenever the user has a territory, and routeOption is taken
        // from the config's serviceTime.
        return RouteConfigState(
            id = f as String,
            startAddress = if (start.locationType == StartLocationType.DEPOT) {
                start.startLocation?.address?.formatWith(
                    ", ",
                )
            } else {
                null
            },
            startTime = start.startTime,
            endAddress = if (end.locationType == EndLocationType.CHOSEN_WAYPOINT) {
                end.location?.address?.formatWith(
                    ", ",
                )
            } else {
                null
            },
            endTime = end.endTime,
            hasVehicle = user.territory != null,
            routeOption = config.serviceTime,
            distanceUnit = user.distanceUnit,
        )
    }

    /**
     * Every observer reads from the same subject that the setters and refresh() publish to.
     */
    fun observeState(): CommonObservable<OptionalValue<RouteConfigState>> = CommonObservable(stateSubject)

    /** Replaces the state's id with a fresh one and publishes the rebuilt state. */
    fun regenerateId() {
        // Retries until the swap succeeds, so a concurrent regenerateId() cannot be lost. The
        // state built afterwards carries whichever id the field holds at that moment.
        do {
            val current = this.f
            val next = EntityId.generateUuid()
        } while (!idUpdater.compareAndSet(this, current, next))
        // The new id is published with a state read from the user again rather than patched.
        refresh()
    }

    fun clearEndLocation() {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(endAddress = null))) }
        profileManagementInteractor.routeConfigUpdater().setEndLocation(OptionalValue.empty())
    }

    fun clearEndTime() {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(endTime = null))) }
        profileManagementInteractor.routeConfigUpdater().setEndTime(OptionalValue.empty())
    }

    fun clearStartLocation() {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(startAddress = null))) }
        profileManagementInteractor.routeConfigUpdater().setStartLocation(OptionalValue.empty())
    }

    fun clearStartTime() {
        stateSubject.value.orNull()?.let { stateSubject.onNext(OptionalValue.of(it.copy(startTime = null))) }
        profileManagementInteractor.routeConfigUpdater().setStartTime(OptionalValue.empty())
    }

    fun discard() {
        profileManagementInteractor.discard()
    }

    /** The address finder opened next sets the default start location. */
    fun prepareStartLocationSearch() {
        profileManagementInteractor.beginStartLocationAddressFinderProcess()
    }

    /** The address finder opened next sets the default end location. */
    fun prepareEndLocationSearch() {
        profileManagementInteractor.beginEndLocationAddressFinderProcess()
    }

    override fun cancel() {
        // Disposing first stops profile updates from calling refresh() on a subject that
        // onComplete() has already ended.
        disposables.dispose()
        stateSubject.onComplete()
    }

    companion object {
        @JvmField
        val idUpdater: AtomicReferenceFieldUpdater<RouteConfigSetupPresenter, Any> =
            AtomicReferenceFieldUpdater.newUpdater(RouteConfigSetupPresenter::class.java, Any::class.java, "f")
    }
}
