/*
 * Wraps a count of epoch milliseconds as a serializable inline value, building a DateTimeValue on
 * each access and created from a Timestamp by read().
 */
package com.garnofen.drive.mpp.repo.cache

import app.core.Timestamp
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class EpochMillisInstant(val millis: Long) {

    val instant: DateTimeValue
        get() = DateTimeValue.ofMillis(millis)

    companion object {

        fun Timestamp.read() = EpochMillisInstant(toEpochMillis())
    }
}
