/*
 * Counts only whole seconds. toSeconds returns Duration.seconds, so 1.5 s is written as 1, and
 * fromSeconds gives back a Duration with no fraction.
 */
package ie.ixmerel.paloma.adapters

import org.threeten.bp.Duration

/**
 * Converts [Duration] to and from its wire value, a whole number of seconds.
 *
 * Shared by the duration adapters so every duration type reads and writes the same format.
 */
class DurationConverter {
    fun toSeconds(duration: Duration): Long = duration.seconds

    fun fromSeconds(seconds: Long): Duration = Duration.ofSeconds(seconds)
}
