/*
 * Two distance unit systems, with imperial returned as the default.
 */
package com.garnofen.drive.mpp.location

enum class DistanceUnit {
    METRIC,
    IMPERIAL;

    companion object {

        @JvmStatic
        fun default(): DistanceUnit = IMPERIAL
    }
}
