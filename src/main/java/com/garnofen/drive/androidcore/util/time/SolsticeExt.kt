/*
 * Gives every Solstice one shared, lazily built AndroidTimeFactory and converts Duration2 values
 * to ThreeTen or Kotlin durations, going through the millisecond count unless the value already
 * wraps a ThreeTen Duration.
 */
package com.garnofen.drive.androidcore.util.time

import app.core.AndroidTimeFactory
import app.core.Duration2
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.mpp.util.time.TimeFactory
import org.threeten.bp.Duration
import kotlin.time.Duration.Companion.milliseconds

val Solstice.timeFactory: TimeFactory
    get() = globalAndroidTimeFactory

private val lazyTimeFactory = lazy<TimeFactory> { AndroidTimeFactory() }

internal val globalAndroidTimeFactory: TimeFactory
    get() = lazyTimeFactory.value

internal val Duration2.threeTenDuration: Duration
    get() {
        // A wrapped Duration is returned as is, keeping sub-millisecond precision that longValue
        // would drop.
        return if (this is ThreeTenDuration) duration else Duration.ofMillis(longValue())
    }

/**
 * As a ThreeTen [Duration], for the formatters and pickers that work on one.
 */
fun Duration2.toDuration(): Duration = threeTenDuration

fun Duration2.toKotlinDuration(): kotlin.time.Duration = longValue().milliseconds
