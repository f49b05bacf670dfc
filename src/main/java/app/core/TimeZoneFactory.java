/*
 * Wraps a kotlinx-datetime UtcOffset in a new FixedOffsetTimeZone on each call.
 */
package app.core;

import kotlinx.datetime.FixedOffsetTimeZone;
import kotlinx.datetime.UtcOffset;

public abstract class TimeZoneFactory {
    public static final FixedOffsetTimeZone fixedOffsetZone(UtcOffset utcOffset) {
        return new FixedOffsetTimeZone(utcOffset);
    }
}
