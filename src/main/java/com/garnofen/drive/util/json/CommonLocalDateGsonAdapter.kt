/*
 * Reads and writes ScheduleDate by way of a ThreeTen LocalDate, so the shared LocalDateConverter
 * decides what the date text looks like.
 */
package com.garnofen.drive.util.json

import app.core.ScheduleDate
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import ie.ixmerel.paloma.adapters.LocalDateConverter
import org.threeten.bp.LocalDate

/**
 * Gson adapter for [ScheduleDate], in the same wire format as the ThreeTen date adapter.
 */
class CommonLocalDateGsonAdapter(private val converter: LocalDateConverter) : TypeAdapter<ScheduleDate?>() {
    override fun read(reader: JsonReader): ScheduleDate? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val date = converter.fromText(reader.nextString())
        // Year, month and day are copied one to one. The month comes from monthValue (1 to 12),
        // not from the Month enum.
        return ScheduleDate.of(date.year, date.monthValue, date.dayOfMonth)
    }

    override fun write(writer: JsonWriter, date: ScheduleDate?) {
        // A null date reaches writer.value as a null String, which Gson writes as JSON null.
        writer.value(date?.let { converter.toText(LocalDate.of(it.year, it.month, it.day)) })
    }
}
