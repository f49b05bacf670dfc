/*
 * Holds the route's start activity and its settings as LiveData for the start page. applyEntity
 * and applyItem both end in applyStartActivity, which publishes the activity, a RouteAction
 * derived from its display name, and its waypoint. applyItem first stores the formatted departure
 * time. startTime and isStartLocationCorrectlySetup are built lazily from the config, the activity
 * and the start type.
 */
package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnofen.drive.manifest.model.StatefulWaypoint
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import app.core.BoundsCalculator
import app.core.InstantFormatter
import app.core.InstantTimePoint
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import app.core.ActivityActions
import app.core.ItineraryItem
import androidx.lifecycle.MediatorLiveData as LiveDataMediator
import app.core.ManifestLiveDataViewModel
import app.core.RouteAction
import app.core.StartActivity
import java.util.concurrent.atomic.AtomicReference
import org.threeten.bp.LocalTime

class StartActivityViewModel(private val callback: () -> Any?) : ManifestLiveDataViewModel() {

    private val activityData = MutableLiveData<StartActivity>()
    val activity: LiveData<StartActivity> = activityData

    override val activityType = ManifestActivityType.START
    val typeKey = "START"

    private val startTypeData = MutableLiveData<RouteAction>()
    val startType: LiveData<RouteAction> = startTypeData

    private val statusMessage = MutableLiveData<String?>(null)

    private val configData = LiveDataMediator<StartActivityConfig>()
    val config: LiveData<StartActivityConfig> = configData

    private val waypointData = MutableLiveData<StatefulWaypoint>()
    val startTime: LiveData<LocalTime?> by lazy {
        LiveDataMediator<LocalTime?>().also { mediator ->
            mediator.addSource(configData) { config ->
                val time = config.startTime
                // Keeps hour, minute and second, and a config with no start time yields null;
                // postValue delivers the value later on the main thread rather than at once.
                mediator.postValue(if (time != null) LocalTime.of(time.hour, time.minute, time.second) else null)
            }
        }
    }

    fun hasActivity() = activityData.value != null
    /**
     * Null until the first activity is applied.
     */
    override val id: EntityId? get() = activityData.value?.id
    /**
     * The entry must be a StartActivity; the cast throws for any other type.
     */
    override fun applyEntity(entity: ManifestEntry) { applyStartActivity(entity as StartActivity) }
    /**
     * The message is null when the entry has no eta or no departure time.
     */
    override fun applyItem(item: ItineraryItem) {
        statusMessage.setValue(item.message)
        onStartActivityChanged(item.activity as StartActivity)
    }

    val actions = ActivityActions.create()

    var pendingRequest = AtomicReference<Any?>(null)
    val setupState = MutableLiveData<Boolean>().apply { setValue(false) }

    val isStartLocationCorrectlySetup: LiveData<Boolean> by lazy {
        LiveDataMediator<Boolean>().also { liveData ->
            liveData.setValue(false)
            // Each source passes what changed and lets the other value fall back to the current
            // one; a start type change only rechecks with both current values.
            liveData.addSource(configData) { liveData.setValue(isLocationCorrect(config = it)) }
            liveData.addSource(activity) { liveData.setValue(isLocationCorrect(activity = it)) }
            liveData.addSource(startType) { liveData.setValue(isLocationCorrect()) }
        }
    }

    /**
     * Missing arguments fall back to the current config and activity.
     */
    fun isLocationCorrect(
        config: StartActivityConfig? = null,
        activity: StartActivity? = null
    ): Boolean {
        val currentConfig = config ?: configData.value
        val currentActivity = activity ?: this.activity.value
        // With a DEVICE_LOCATION config the answer is whether the waypoint location passes
        // BoundsCalculator.isValid; any other location type is accepted, and a missing config or
        // activity fails.
        return if (currentConfig == null || currentActivity == null) false
        else if (StartLocationType.DEVICE_LOCATION == currentConfig.locationType) currentActivity.locationValid()
        else true
    }

    /**
     * Publishes the given start activity together with its start type and waypoint.
     */
    private fun applyStartActivity(activity: StartActivity) {
        activityData.setValue(activity)
        startTypeData.setValue(RouteAction.from(activity.actionType))
        // Written through waypointState, a getter-only property that reads waypointData, so using
        // it before its declaration works.
        waypointState.setValue(StatefulWaypoint.from(activity.waypoint))
    }

    fun onStartActivityChanged(activity: StartActivity) = applyStartActivity(activity)

    // The start's waypoint as the page shows it.
    private val waypointState: MutableLiveData<StatefulWaypoint>
        get() = waypointData
}

// The start's itinerary entry tells when the driver leaves it.
private val ItineraryItem.message: String?
    get() = eta?.departAt?.let { time ->
        InstantFormatter.formatDateTime(
            if (time is InstantTimePoint) time.instant else org.threeten.bp.Instant.ofEpochMilli(time.epochMillis))
    }

// How the route starts, as its start activity names it.
private val StartActivity.actionType: String
    get() = displayName

private fun RouteAction.Companion.from(text: String): RouteAction = RouteAction.fromText(text)

// A device-location start needs a real position (in range, not 0,0).
private fun StartActivity.locationValid(): Boolean = BoundsCalculator.isValid(waypoint.location)

/**
 * Every waypoint from a start activity is wrapped as available.
 */
private fun StatefulWaypoint.Companion.from(waypoint: Waypoint): StatefulWaypoint = StatefulWaypoint.available(waypoint)
