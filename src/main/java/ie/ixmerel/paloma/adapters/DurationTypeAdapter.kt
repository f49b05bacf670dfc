/*
 * Reads and writes a Duration as a JSON number of seconds through the shared converter, and maps
 * JSON null to a null Duration in both directions.
 */
package ie.ixmerel.paloma.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.Duration

/**
 * Gson adapter for [org.threeten.bp.Duration], in the format of [converter].
 */
class DurationTypeAdapter(private val converter: DurationConverter) : TypeAdapter<Duration?>() {

    override fun read(reader: JsonReader): Duration? {
        // Peeking lets a JSON null be consumed with nextNull, since nextLong throws on it.
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            // nextLong also accepts a quoted number, and it throws NumberFormatException on a
            // fraction such as 1.5.
            converter.fromSeconds(reader.nextLong())
        }
    }

    override fun write(writer: JsonWriter, duration: Duration?) {
        if (duration == null) writer.nullValue() else writer.value(converter.toSeconds(duration))
    }
}
