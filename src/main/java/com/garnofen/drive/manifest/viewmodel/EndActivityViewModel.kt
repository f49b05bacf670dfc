/*
 * Tracks one end-of-route manifest activity and turns it, its end configuration and its waypoint
 * into LiveData for display. Incoming activities arrive through applyEntry, applyEvent or
 * onActivity, and all of them end in applyActivity. applyActivity stores the activity, then
 * derives the waypoint state, then writes the summary text. The waypoint LiveData is the inherited
 * primaryData object itself, so waypoint writes here change that inherited value. A mediator
 * recomputes a display summary whenever the config, the activity or the summary changes.
 */
package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.core.ItineraryItem
import app.core.EndActivity
import androidx.lifecycle.map
import app.core.ManifestLiveDataViewModel
import app.core.ObservableSource
import app.core.RouteAction
import com.garnofen.drive.R
import com.garnofen.drive.manifest.model.StatefulWaypoint
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry

/**
 * ViewModel for displaying and interacting with an EndActivity manifest item.
 */
class EndActivityViewModel(
        private val sourceProvider: () -> Any?
) : ManifestLiveDataViewModel() {
    private val activitySource = MutableLiveData<EndActivity?>()

    private val activityLive: LiveData<EndActivity?> = activitySource

    /**
     * Same object as the inherited primaryData, cast to the waypoint type; the cast is unchecked,
     * so it relies on primaryData really holding StatefulWaypoint values.
     */
    @Suppress("UNCHECKED_CAST")
    private val waypointSource: MutableLiveData<StatefulWaypoint> = primaryData as MutableLiveData<StatefulWaypoint>

    private val waypointLive: LiveData<StatefulWaypoint> = waypointSource

    private val summarySource = MutableLiveData<RouteAction?>()

    private val summaryLive: LiveData<RouteAction?> = summarySource

    val configSource = MutableLiveData<EndActivityConfig?>()

    private val configLive: LiveData<EndActivityConfig?> = configSource

    val configFlagSource = ObservableSource.createFlag()

    val configFlagLive: LiveData<Boolean> = configFlagSource

    val locationFlagSource =
            ObservableSource.createFlag()

    val locationFlagLive: LiveData<Boolean> = locationFlagSource

    /**
     * True only when the waypoint state reports its waypoint as set and also carries a non-null
     * waypoint.
     */
    val isLocation: LiveData<Boolean> =
            waypointSource.map { it.isLocated && it.waypoint != null }

    /**
     * Holds the latest buildSummaryText result; as a MediatorLiveData it receives from its sources
     * only while it has an active observer, and postValue delivers each result later on the main
     * thread.
     */
    private val mediator = MediatorLiveData<Any>()

    val typeLabel = "END"
    override val activityType = ManifestActivityType.END

    init {
        mediator.addSource(configLive) {
            mediator.postValue(buildSummaryText())
        }
        mediator.addSource(activityLive) {
            mediator.postValue(buildSummaryText())
        }
        // The summary source is written last in applyActivity, so this recompute sees the waypoint
        // that updateWaypoint has just set; the waypoint LiveData itself is not a source here.
        mediator.addSource(getSummaryLive()) {
            mediator.postValue(buildSummaryText())
        }
    }

    /**
     * Picks the text in priority order: an ANYWHERE config wins, then any waypoint state, then the
     * configured location type, and with neither waypoint nor config it falls back to not_set.
     * Example: config ROUND_TRIP and no waypoint yet gives end_location_round_trip.
     */
    private fun buildSummaryText(): RouteAction {
        val end = configLive.value
        if (EndLocationType.ANYWHERE == end?.locationType) {
            return RouteAction.fromResource(R.string.anywhere)
        }
        val waypoint = waypointSource.value
        return if (waypoint != null) {
            when (waypoint.state) {
                StatefulWaypoint.WaypointState.AVAILABLE -> {
                    RouteAction.fromText(waypoint.waypoint?.displayAddress.orEmpty())
                }
                StatefulWaypoint.WaypointState.FINDING -> {
                    RouteAction.fromResource(R.string.end_location_chosen_waypoint_finding)
                }
                StatefulWaypoint.WaypointState.NOT_SET -> {
                    RouteAction.fromResource(R.string.not_set)
                }
            }
        } else if (end != null) {
            RouteAction.fromResource(
                    when (end.locationType) {
                        EndLocationType.CHOSEN_WAYPOINT -> {
                            R.string.end_location_chosen_waypoint_finding
                        }
                        EndLocationType.ROUND_TRIP -> {
                            R.string.end_location_round_trip
                        }
                        EndLocationType.ANYWHERE -> {
                            R.string.end_location_anywhere
                        }
                    }
            )
        } else {
            RouteAction.fromResource(R.string.not_set)
        }
    }

    /**
     * Order matters: the activity is stored first so id and hasData reflect it, the waypoint is
     * derived next from the current config, and the summary is written last.
     */
    fun applyActivity(mu: EndActivity) {
        activitySource.value = mu
        updateWaypoint(mu)
        updateSummary(mu)
    }

    /**
     * Casts without a check; an entry that is not an EndActivity throws ClassCastException, and
     * applyEvent does the same with its item's activity.
     */
    override fun applyEntry(entry: ManifestEntry) {
        onActivity(entry as EndActivity)
    }

    override val id: EntityId? get() = activitySource.value?.id

    fun applyEvent(event: ItineraryItem) {
        onActivity(event.activity as EndActivity)
    }

    fun hasData(): Boolean {
        return activitySource.value != null
    }

    fun onActivity(mu: EndActivity) {
        applyActivity(mu)
    }

    fun updateSummary(mu: EndActivity) {
        val text = mu.description
        summarySource.value = RouteAction.fromText(text)
    }

    /**
     * With no waypoint on the activity, the state becomes FINDING when the current config expects
     * a waypoint and NOT_SET otherwise, including when no config is set. It is reassigned only
     * when that state changes, so repeated updates in the same state emit nothing. The config is
     * read only at this point, so setting it later does not redo this.
     */
    fun updateWaypoint(mu: EndActivity) {
        val waypoint = mu.waypoint
        if (waypoint == null) {
            val endActivityConfig = configLive.value

            val kind = if (endActivityConfig?.locationType?.expectWaypoint == true) {
                StatefulWaypoint.WaypointState.FINDING
            } else {
                StatefulWaypoint.WaypointState.NOT_SET
            }

            if (kind != waypointSource.value?.state) {
                waypointSource.value = StatefulWaypoint.ofState(kind)
            }
        } else {
            waypointSource.value = StatefulWaypoint.ofWaypoint(waypoint)
        }
    }

    open fun getSummaryLive(): LiveData<RouteAction?> = summaryLive

    fun getConfigLive(): LiveData<EndActivityConfig?> = configLive
}

// A waypoint state is located once it has its waypoint; an end activity describes itself by its
// name.
private val StatefulWaypoint.isLocated: Boolean
    get() = isWaypointSet

/**
 * The summary text written by updateSummary comes from the activity's display name.
 */
private val EndActivity.description: String
    get() = displayName

private fun StatefulWaypoint.Companion.ofState(state: StatefulWaypoint.WaypointState): StatefulWaypoint =
    StatefulWaypoint.withState(state)

private fun StatefulWaypoint.Companion.ofWaypoint(waypoint: com.garnofen.drive.mpp.entity.manifest.model.Waypoint): StatefulWaypoint =
    StatefulWaypoint.available(waypoint)
