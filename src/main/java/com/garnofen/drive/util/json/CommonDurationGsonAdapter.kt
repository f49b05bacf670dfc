/*
 * Reads and writes Duration2 through the shared DurationConverter. Both directions go through a
 * ThreeTen Duration built from millis, so the converter's seconds format is used unchanged.
 */
package com.garnofen.drive.util.json

import app.core.Duration
import app.core.Duration2
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import ie.ixmerel.paloma.adapters.DurationConverter

/**
 * Gson adapter for [Duration2], in the same wire format (whole seconds) as the ThreeTen duration
 * adapter.
 */
class CommonDurationGsonAdapter(private val converter: DurationConverter) : TypeAdapter<Duration2?>() {
    override fun read(reader: JsonReader): Duration2? {
        // A JSON null has to be consumed with nextNull; otherwise the reader stays on it and the
        // next read fails.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return Duration.ofMillis(converter.fromSeconds(reader.nextLong()).toMillis())
    }

    override fun write(writer: JsonWriter, duration: Duration2?) {
        if (duration == null) writer.nullValue()
        else writer.value(converter.toSeconds(org.threeten.bp.Duration.ofMillis(duration.toMillis())))
    }
}
