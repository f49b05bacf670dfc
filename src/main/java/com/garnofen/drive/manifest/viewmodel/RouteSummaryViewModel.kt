/*
 * Turns an Itinerary into three display texts for a route summary: the total duration, the first
 * stop's arrival and the last stop's arrival. updateSummary writes them with setValue, so it must
 * run on the main thread.
 */
package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import androidx.lifecycle.ViewModel as BaseViewModel
import app.core.Eta
import app.core.InstantFormatter
import app.core.InstantTimePoint
import androidx.lifecycle.map
import app.core.TimeCommitLabels
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/** The same live data, read-only to observers. */
private fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

class RouteSummaryViewModel(private val callback: () -> Any?) : BaseViewModel() {

    private val totalDuration = MutableLiveData<Duration>()
    /**
     * Built on first read; a null duration maps to null text.
     */
    val totalDurationText: LiveData<String?> by lazy {
        totalDuration.map {
            it?.let(TimeCommitLabels::formatDuration)
        }
    }

    private val startTimeText = MutableLiveData<String>()
    val startTimeTextData = startTimeText.asLiveData()

    private val endTimeText = MutableLiveData<String>()
    val endTimeTextData = endTimeText.asLiveData()

    /**
     * The duration is set only when the itinerary has one, so an itinerary without it leaves the
     * earlier duration in place.
     */
    fun updateSummary(itinerary: Itinerary) {
        // Update Total Duration based on total duration in the Itinerary
        itinerary.estimatedRouteStats.totalDuration?.toDuration()?.let { totalDuration.setValue(it) }

        // get start time based on the first stop's Eta in itinerary

        val startTime: Eta? = itinerary.stopEntries.firstOrNull()?.eta
        if (startTime != null) {
            val time = startTime.arriveAt
            // An InstantTimePoint gives its instant directly; any other time point is rebuilt from
            // its epoch milliseconds.
            startTimeText.setValue(InstantFormatter.formatDateTime(
                    if (time is InstantTimePoint) time.instant else Instant.ofEpochMilli(time.epochMillis)))
        } else {
            // An itinerary with no stops, or whose first stop has no eta, shows "N/A".
            startTimeText.setValue("N/A")
        }

        // get end time based on the last stop's Eta in itinerary
        val endTime = itinerary.stopEntries.lastOrNull()?.eta
        // With a single stop, the start and end texts come from the same arrival.
        if (endTime != null) {
            val time = endTime.arriveAt
            endTimeText.setValue(InstantFormatter.formatDateTime(
                    if (time is InstantTimePoint) time.instant else Instant.ofEpochMilli(time.epochMillis)))
        } else {
            endTimeText.setValue("N/A")
        }
    }
}
