/*
 * A Single that emits one availability status for the current moment.
 */
package core

import com.badoo.reaktive.single.Single

/**
 * Tells whether the device's location services can deliver fixes now.
 */
interface AvailabilityProvider {
    fun observeAvailability(): Single<LocationAvailabilityStatus>
}
