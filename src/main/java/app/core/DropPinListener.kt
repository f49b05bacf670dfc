/*
 * Two callbacks from the drop-pin page: one carries the pinned point, the other asks for the page
 * to close.
 */
package app.core

import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * Hears from the drop-pin map page: the point the driver pinned, or that the page is to close
 * and the caller's own frame is to show again.
 */
interface DropPinListener {
    fun hideDropPinMap()

    fun onPointSelected(geoPoint: GeoPoint)
}
