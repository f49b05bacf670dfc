/*
 * Wraps a whole number of meters and derives kilometers, miles and yards lazily, computing each at
 * most once per instance, then formats them as short metric or imperial strings. Instances come
 * only from the companion factories, and equality and hashing depend on meters alone.
 */
package com.garnofen.drive.mpp.location.model

import com.garnofen.drive.mpp.location.DistanceUnit
import kotlin.math.round

class Distance private constructor(val meters: Int) {
    val kilometers by lazy {
        meters / 1000.0
    }

    val metricMessage by lazy {
        // Below 1 km it shows meters, otherwise kilometers rounded half-to-even: 999 gives "999m",
        // 1500 gives "2km", 2500 also "2km".
        if (kilometers < 1) "${meters}m" else "${round(kilometers).toInt()}km"
    }

    val miles by lazy {
        meters * 0.0006213712
    }

    val yards by lazy {
        round(meters * 1.093613).toInt()
    }

    val imperialMessage by lazy {
        // 1609 m is about 0.9998 mi, so it shows yards: 1609 × 1.093613 ≈ 1759.6, rounded to
        // "1760yd".
        if (miles < 1) "${yards}yd" else "${round(miles).toInt()}mi"
    }

    fun format(unit: DistanceUnit): String = when (unit) {
        DistanceUnit.METRIC -> metricMessage
        DistanceUnit.IMPERIAL -> imperialMessage
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is Distance -> this.meters == other.meters
        else -> false
    }

    override fun hashCode(): Int {
        return meters
    }

    override fun toString(): String {
        return metricMessage
    }

    companion object {
        /**
         * The product is truncated toward zero, so 0.0015 km becomes 1 m, and NaN becomes 0.
         */
        fun fromKilometers(kilometers: Double): Distance = Distance((kilometers * 1000).toInt())

        /**
         * The multiplication is in Int and wraps past about 2,147,483 km.
         */
        fun fromWholeKilometers(kilometers: Int): Distance = Distance(kilometers * 1000)

        fun fromMeters(meters: Int): Distance = Distance(meters)

        fun of(meters: Int): Distance = fromMeters(meters)
    }
}
