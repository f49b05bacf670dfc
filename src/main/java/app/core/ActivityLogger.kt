/*
 * Declares two calls: a Single that reports the location services state once, and a factory for a
 * remedy process.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.location.settings.LocationServicesState

/**
 * The device's location services as a manifest's start activity needs them: their state now, and
 * a process that asks the driver to turn them on.
 */
interface ActivityLogger {
    fun checkState(): Single<LocationServicesState>

    fun createRemedyProcess(): LocationRemedy
}
