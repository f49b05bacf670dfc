/*
 * Wraps a Duration; isZero checks whether its raw value is exactly 0.
 */
package core

import app.core.Duration

/**
 * The time spent at a stop.
 */
data class DwellTime(val duration: Duration) {
    val isZero: Boolean get() = duration.rawValue == 0L
}
