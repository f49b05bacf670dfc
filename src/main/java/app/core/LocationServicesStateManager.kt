/*
 * Bridges the ActivityLogger calls to its own two methods, so implementers write only
 * getLocationServicesState and startRemedyProcess.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle

/**
 * The device's location services: their state now, and a remedy process that asks the driver to
 * grant and enable them. It is the ActivityLogger a manifest's start activity checks.
 */
interface LocationServicesStateManager : ActivityLogger {
    fun getLocationServicesState(): CommonSingle<LocationServicesState>

    fun startRemedyProcess(): LocationRemedy

    override fun checkState(): Single<LocationServicesState> = getLocationServicesState()

    /**
     * Each call starts a fresh process through startRemedyProcess.
     */
    override fun createRemedyProcess(): LocationRemedy = startRemedyProcess()
}
