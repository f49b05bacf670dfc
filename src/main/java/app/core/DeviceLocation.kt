package app.core

import kotlin.math.abs

/**
 * A location recorded on the device.
 */
class DeviceLocation(

    val provider: String,

    override val latitude: Double,

    override val longitude: Double,

    /**
     * Time when this location was recorded.
     */
    val recordedAt: Timestamp,

    /**
     * Estimated horizontal accuracy of this location, in meters.
     */
    val accuracy: Float,

    /**
     * Vertical accuracy, if available, in meters.
     *
     * Value will be null if this information is not available.
     */
    val verticalAccuracyMeters: Float?,

    /**
     * Altitude information, if available.
     *
     * Value will be null if this information is not available.
     */
    val altitude: Double?,

    /**
     * Bearing information, if available.
     *
     * Value will be null if this information is not available.
     */
    val bearing: Float?,

    /**
     * Bearing accuracy information, if available, in degrees
     */
    val bearingAccuracyDegrees: Float?,

    /**
     * Speed information, if available.
     *
     * Value will be null if this information is not available.
     */
    val speed: Float?,

    /**
     * Speed accuracy information, if available, in meters/second.
     *
     * Value will be null if this information is not available.
     */
    val speedAccuracyMetersPerSecond: Float?,

    /**
     * Orientation information, if available.
     *
     * Value will be null if this information is not available.
     */
    val orientation: Float?

) : LatLng2 {

    /**
     * Every field counts here, unlike isSameLocation.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceLocation) return false

        if (provider != other.provider) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees with
        // Double.hashCode in hashCode.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (recordedAt != other.recordedAt) return false
        if (accuracy.compareTo(other.accuracy) != 0) return false
        // Boxed values are compared with equals(), not numerically
        if ((verticalAccuracyMeters as Any?) != (other.verticalAccuracyMeters as Any?)) return false
        if ((altitude as Any?) != (other.altitude as Any?)) return false
        if ((bearing as Any?) != (other.bearing as Any?)) return false
        if ((bearingAccuracyDegrees as Any?) != (other.bearingAccuracyDegrees as Any?)) return false
        if ((speed as Any?) != (other.speed as Any?)) return false
        if ((speedAccuracyMetersPerSecond as Any?) != (other.speedAccuracyMetersPerSecond as Any?)) return false
        if ((orientation as Any?) != (other.orientation as Any?)) return false

        return true
    }

    /**
     * Both [DeviceLocation] represent the same location.
     *
     * True if both were recorded at the same time and their latitude and longitude each differ by
     * no more than 0.0001; false if [other] is null.
     */
    fun isSameLocation(other: DeviceLocation?): Boolean {
        if (other == null) {
            return false
        }

        // Times must match exactly, to the millisecond.
        if (recordedAt.epochMillis != other.recordedAt.epochMillis) {
            return false
        }

        // The 0.0001 limit is inclusive: a difference of 0.00005 matches, 0.00011 does not.
        // Provider, accuracy and the optional fields are ignored.
        if (abs(latitude - other.latitude) > 0.0001) {
            return false
        }

        if (abs(longitude - other.longitude) > 0.0001) {
            return false
        }

        return true
    }

    /**
     * Must hash the same fields that equals compares; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + recordedAt.hashCode()
        result = 31 * result + accuracy.hashCode()
        result = 31 * result + (verticalAccuracyMeters?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (bearing?.hashCode() ?: 0)
        result = 31 * result + (bearingAccuracyDegrees?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (speedAccuracyMetersPerSecond?.hashCode() ?: 0)
        result = 31 * result + (orientation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceLocation(provider=$provider, latitude=$latitude, longitude=$longitude" +
            ", recordedAt=$recordedAt, accuracy=$accuracy, verticalAccuracyMeters=$verticalAccuracyMeters" +
            ", altitude=$altitude, bearing=$bearing, bearingAccuracyDegrees=$bearingAccuracyDegrees" +
            ", speed=$speed, speedAccuracyMetersPerSecond=$speedAccuracyMetersPerSecond" +
            ", orientation=$orientation)"
    }

    /**
     * Holds the factory for locations that only need a position and a time.
     */
    companion object {

        /**
         * Create a mock [DeviceLocation] with given information.
         */
        fun create(
            latitude: Double,
            longitude: Double,
            recordedAt: Timestamp,
            provider: String = "MOCK",
            accuracy: Float = 1.0f
        ): DeviceLocation {
            // Positional order matters: the seven nulls fill verticalAccuracyMeters through
            // orientation in turn.
            return DeviceLocation(
                provider,
                latitude, longitude, recordedAt,
                accuracy,
                null, null, null, null, null, null, null
            )
        }
    }
}
