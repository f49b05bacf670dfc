package com.garnofen.drive.mpp.util.time;

import kotlinx.datetime.Instant;

/**
 * Converts kotlinx datetime values into the app's own time types.
 */
public abstract class TimeConversions {
    public static final DateTimeValue convertInstant(Instant instant) {
        return DateTimeValue.Companion.ofMillis(instant.toEpochMilliseconds());
    }

    public static final LocalTime convertLocalTime(kotlinx.datetime.LocalTime localTime) {
        // Arguments are passed in the order hour, minute, second, which the LocalTime constructor expects.
        return new LocalTime(localTime.getHour(), localTime.getMinute(), localTime.getSecond());
    }
}
