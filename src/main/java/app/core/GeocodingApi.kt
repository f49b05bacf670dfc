/*
 * Declares one API call with no parameters; the caller's public IP is the only input.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.updater.country.ipstack.IpStackApiResponse

/**
 * Locates the device by its public IP address (country code and coordinates).
 */
interface GeocodingApi {
    fun geocodeByIpAddress(): ApiCall<IpStackApiResponse>
}
