/*
 * Reads and writes a LocalDate as a JSON string through the shared converter, with JSON null
 * standing for a null date.
 */
package ie.ixmerel.paloma.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.LocalDate

/**
 * Gson adapter for [org.threeten.bp.LocalDate], in the format of [converter].
 */
class LocalDateAdapter(private val converter: LocalDateConverter) : TypeAdapter<LocalDate?>() {

    override fun read(reader: JsonReader): LocalDate? {
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            // Text that is not an ISO local date makes parse throw DateTimeParseException, which
            // aborts the Gson read.
            converter.fromText(reader.nextString())
        }
    }

    override fun write(writer: JsonWriter, date: LocalDate?) {
        // A null date passes null to value(String), which writes JSON null.
        writer.value(date?.let { converter.toText(it) })
    }
}
