/*
 * Keeps an itinerary's current value, its route summary, and a stop count that only grows as
 * itineraries arrive. updateItinerary is the entry point: it publishes the itinerary, forwards it
 * to the summary view model, then raises the stop count if needed. Stops are registered in a
 * tracker for lookup by id, and cancel clears that tracker and the activity counter.
 */
package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.Activity
import app.core.ActivityCounter
import app.core.Cancellable
import androidx.lifecycle.map
import app.core.ObservableSource
import app.core.StopsTracker
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary

/**
 * ViewModel holding the itinerary, its stop count and its route summary.
 */
class ItineraryViewModel(
        val routeName: String?,
        loadRoute: () -> Any?,
        private val addRouteLine: (Any?) -> Any?
) : ViewModel(), Cancellable {
    val routeState = ObservableSource.createItinerarySource()

    val routeStateLive: LiveData<Itinerary?> = routeState

    private val stopsTracker = StopsTracker()

    val activityCounter = ActivityCounter()

    /**
     * Size of the activity counter's list, built on first access.
     */
    private val finishedStopCount: LiveData<Int> by lazy {
        activityCounter.activityList().map { it.size }
    }

    private val stopCount = MutableLiveData<Int?>(0)

    val stopCountLive: LiveData<Int?> = stopCount

    val stopCountText: LiveData<String?> by lazy {
        stopCountLive.map { it?.toString() ?: "0" }
    }

    /**
     * Treats a null count as zero, so null or any count of zero or less means empty.
     */
    private val isStopsListEmpty: LiveData<Boolean> by lazy {
        stopCountLive.map {
            (it ?: 0) <= 0
        }
    }

    val routeSummary = RouteSummaryViewModel(loadRoute)

    fun setStopCount(nb: Int) {
        stopCount.value = nb
    }

    /**
     * Update itinerary and notify dependencies.
     * @param itinerary the updated itinerary.
     */
    fun updateItinerary(itinerary: Itinerary) {
        routeState.put(itinerary)
        routeSummary.updateSummary(itinerary)
        val nbStop = itinerary.stopCount
        val maxStop = stopCountLive.value ?: 0
        // Keeps the highest count seen: with 5 stored, an itinerary of 3 stops leaves 5 and one of
        // 7 sets 7; a null stored count counts as 0.
        if (nbStop > maxStop) {
            setStopCount(itinerary.stopCount)
        }
    }

    override fun cancel() {
        stopsTracker.clear()
        activityCounter.clear()
    }

    fun addStop(stop: ManifestStopViewModel) {
        stopsTracker.add(stop)
    }

    fun findStop(stopId: String): Activity? {
        return stopsTracker.find(stopId)
    }

}
