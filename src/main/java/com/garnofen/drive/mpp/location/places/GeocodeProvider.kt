package com.garnofen.drive.mpp.location.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Providers for geocode data.
 */
@Serializable
enum class GeocodeProvider(val code: String) {
  /**
   * The serial name, not the code, is what serialization reads and writes, so renaming a constant
   * is safe but changing a serial name is not.
   */
  @SerialName("UNKNOWN")
  UNKNOWN("UNKNOWN"),
  @SerialName("MK")
  MOCKER("MOCK"),
  @SerialName("SR")
  SQUARE_ROUTE("SQUARE_ROUTE"),
  /**
   * GPL, GGE and ADR share the code "GOOGLE", so code alone cannot tell these three apart.
   */
  @SerialName("GPL")
  GPL("GOOGLE"),
  @SerialName("GGE")
  GGE("GOOGLE"),
  @SerialName("ADR")
  ADR("GOOGLE"),
  @SerialName("DVL")
  DVL("GPS"),
  @SerialName("SWA")
  AWS("AWS_HERE"),
  @SerialName("DI")
  DATA_IMPORT("DATA_IMPORT"),
  @SerialName("MAN")
  MANUAL("MANUAL"),
  ;

  companion object {
    private val ANDROID_GEOCODER = ADR
    private val GOOGLE_PLACES = GPL
    private val GOOGLE_GEOCODER = GGE
    private val DEVICE_LOCATION = DVL

    fun googlePlaces() = GOOGLE_PLACES
    fun googleGeocoder() = GOOGLE_GEOCODER
    fun androidGeocoder() = ANDROID_GEOCODER
    fun deviceLocation() = DEVICE_LOCATION
    // The place geocoders by role: Google Places first (a Places result is labelled with it), the
    // Google geocoder next (it looks places up by id), then the device's own geocoder.
    fun defaultProvider() = GOOGLE_PLACES
    fun secondaryProvider() = GOOGLE_GEOCODER
    fun tertiaryProvider() = ANDROID_GEOCODER
  }
}
