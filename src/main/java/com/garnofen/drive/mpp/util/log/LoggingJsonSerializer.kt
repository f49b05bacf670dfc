package com.garnofen.drive.mpp.util.log

import com.garnofen.drive.mpp.util.json.BaseJsonModule
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.mpp.util.time.TimeConversions
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

class LoggingJsonSerializer {
    /**
     * The decoder turns "2020-01-02 03:04:05" into "2020-01-02T03:04:05Z" and reads it as a UTC
     * instant.
     */
    private val baseModule = BaseJsonModule(
        encoder = { value ->
            Solstice.formatInstant(value)
        }, decoder = {
            // Use "T" as the date-time separator and append the UTC designator
            TimeConversions.convertInstant(Instant.parse("${it.replace(" ", "T")}Z"))
        }
    )

    /** Default [Json] instance */
    val json = Json {
        // Only the contextual serializers are shared; the lenient and pretty-print settings of the
        // base Json are not.
        serializersModule = baseModule.module
    }

    private val jsonFormat = json
}
