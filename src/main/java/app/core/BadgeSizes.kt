/*
 * Hands out the two marker text style ids; the caller makes the choice between them.
 */
package app.core

import com.garnofen.drive.R

/**
 * The text appearance of the stop number on a map marker (MapMarkerFactory.selectBadgeSize): a
 * number above 100 is large, and gets a smaller text so that its three digits fit the pin.
 */
object BadgeSizes {
    val regular: Int get() = R.style.ManifestStopMarkerText
    val large: Int get() = R.style.ManifestStopMarkerText_Long
}
