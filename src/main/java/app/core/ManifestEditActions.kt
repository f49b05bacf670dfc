/*
 * Lists the edits the main scene's presenter makes to the active manifest, one setting per method.
 * clearEndTime exists because updateEndTime takes a non-null LocalTime and so cannot remove an end
 * time. The interactor alias names the same contract.
 */
package app.core

import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * The edits the main scene makes to the active manifest: its date, start and end times, name,
 * dwell time and automatic route optimisation.
 */
interface ManifestEditActions {
    fun updateScheduleDate(date: ScheduleDate)

    fun updateStartTime(timestamp: LocalTime)

    fun updateEndTime(timestamp: LocalTime)

    fun clearEndTime()

    fun setManifestName(name: String)

    fun setDwellTime(duration: Duration)

    fun setAutoRouteOptimisation(enabled: Boolean)
}

/** The main scene presenter's name for the same edits. */
typealias ManifestSceneInteractor = ManifestEditActions
