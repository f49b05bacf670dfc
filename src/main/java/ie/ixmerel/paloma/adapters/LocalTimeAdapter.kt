/*
 * Gson adapter that turns LocalTime values into JSON strings and back, with JSON null and Kotlin
 * null mapping to each other.
 */
package ie.ixmerel.paloma.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Gson adapter for [org.threeten.bp.LocalTime].
 *
 * Writes and reads times in `HH:mm:ss` format.
 */
class LocalTimeAdapter : TypeAdapter<LocalTime?>() {
    private val formatter: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("HH:mm:ss") }

    override fun read(reader: JsonReader) : LocalTime? {
        // A JSON null must be consumed with nextNull before returning, or the reader stays
        // positioned on it.
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            LocalTime.parse(reader.nextString(), formatter)
        }
    }

    override fun write(
        writer: JsonWriter,
        time: LocalTime?
    ) {
        // A null time writes JSON null.
        writer.value(time?.format(formatter))
    }
}
