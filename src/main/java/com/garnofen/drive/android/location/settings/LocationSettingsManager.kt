package com.garnofen.drive.android.location.settings

import android.content.Context
import android.location.LocationManager
import app.core.ChildFragmentRouter
import app.core.Duration
import app.core.WeakContext as Navigator2
import app.core.Throttler
import com.garnofen.drive.mpp.util.time.Solstice

/**
 * Responsible for manipulating the user's location settings
 */
internal class LocationSettingsManager(
  val contextProvider: Navigator2,
  val clock: ChildFragmentRouter
) {

  /**
   * Have we prompted the user to change their location services settings recently/
   * Save this so that we don't prompt over and over the users
   */
  val locationDialogThrottle = Throttler(Solstice::now, Duration(3600L * 1000))

  /**
   * Is location enabled?
   *
   * @return true if set and turned on, false if os error or not turned on, null if no context is available
   */
  val isLocationEnabled: Boolean?
    get() {
      // With no context, the block is skipped and the getter returns null.
      contextProvider.get()?.apply {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Both flags start false, so a provider whose check throws counts as off.
        var gpsEnabled = false
        var networkEnabled = false

        try {
          gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
        }

        try {
          networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
        }

        // Either provider is enough. For example, network on and GPS off gives true.
        return gpsEnabled || networkEnabled
      }

      // Null means there was no context, which is not the same as location being off.
      return null
    }

}
