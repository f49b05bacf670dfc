/*
 * Maps each route-config edit onto one ProfileUpdater call, and restore replays the values of base
 * through the same setters. base is fixed at construction, so restore always returns to that
 * profile however many edits came in between.
 */
package com.garnofen.drive.mpp.flow.main.profile.component

import app.core.OptionalValue
import app.core.ProfileUpdater
import app.core.RouteOption
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * The route-config page's edits of the driver's default route, each applied to the profile (and so
 * published and uploaded) at once. [base] is the profile as it was before the first edit, which
 * [restore] puts back.
 */
class RouteConfigUpdater(private val profileUpdater: ProfileUpdater, val base: User) {
    fun setDistanceUnit(unit: DistanceUnit) = profileUpdater.updateDistanceUnit(unit)

    /**
     * The route option is applied as the duration limit; restore passes serviceTime back in here.
     */
    fun setRouteOption(option: RouteOption) = profileUpdater.updateDurationLimit(option)

    fun setStartTime(time: OptionalValue<LocalTime>) = profileUpdater.updateStartTime(time)

    fun setEndTime(time: OptionalValue<LocalTime>) = profileUpdater.updateEndTime(time)

    fun setStartLocation(location: OptionalValue<Waypoint>) = profileUpdater.updateStartLocation(location)

    fun setEndLocation(location: OptionalValue<Waypoint>) = profileUpdater.updateEndLocation(location)

    /** Puts back the distance unit and default route of [base]. */
    fun restore() {
        // Each setting is sent as its own update, so restore makes six updater calls in this
        // order.
        val config = base.manifestConfig
        setDistanceUnit(base.distanceUnit)
        setRouteOption(config.serviceTime)
        // The setters take OptionalValue, so each stored value is wrapped before it is passed.
        setStartTime(OptionalValue(config.startConfig.startTime))
        setEndTime(OptionalValue(config.endConfig.endTime))
        setStartLocation(OptionalValue(config.startConfig.startLocation))
        setEndLocation(OptionalValue(config.endConfig.location))
    }
}
