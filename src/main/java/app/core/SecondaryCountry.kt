package app.core

import com.garnofen.drive.mpp.location.model.Country

/** One of the driver's additional countries as the edit-profile page lists it: with its flag, if known. */
data class SecondaryCountry(val country: Country, val flagResId: Int?)
