package app.core

import com.garnofen.drive.mpp.location.settings.LocationServicesState

/** The location permission and setting state, as the Android location services manager reads it. */
typealias LocationState = LocationServicesState
