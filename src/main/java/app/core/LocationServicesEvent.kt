package app.core

import com.garnofen.drive.mpp.location.settings.LocationServicesEventType
import com.garnofen.drive.mpp.location.settings.LocationServicesState

/** A change of the location services that the permission flow reports: what happened, the state after it, and when. */
data class LocationServicesEvent(
    val type: LocationServicesEventType,
    val state: LocationServicesState,
    val time: Timestamp,
)
