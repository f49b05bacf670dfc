/*
 * Adapts a ThreeTen Duration to the Duration2 interface: arithmetic converts the other operand
 * with threeTenDuration, computes in ThreeTen and rewraps the result, while longValue reports
 * whole milliseconds.
 */
package com.garnofen.drive.androidcore.util.time

import app.core.Duration2
import org.threeten.bp.Duration

/**
 * Wraps a ThreeTen [Duration] as a [Duration2], with extensions to convert between the two.
 */
internal class ThreeTenDuration internal constructor(val duration: Duration) : Duration2 {

    /**
     * Read once at construction; Duration is immutable, so the cached value cannot go stale.
     */
    private val cachedSeconds = duration.seconds

    override fun plus(other: Duration2): Duration2 =
        duration.plus(other.threeTenDuration).threeTenDuration()

    override fun minus(other: Duration2): Duration2 =
        duration.minus(other.threeTenDuration).threeTenDuration()

    override fun longValue(): Long {
        return duration.toMillis()
    }

    override fun seconds() = cachedSeconds

    override fun isNegative() = duration.isNegative

    override fun compare(other: Duration2): Int =
        super.compare(other)

    companion object {
        internal fun Duration.threeTenDuration() =
            ThreeTenDuration(this)
    }
}
