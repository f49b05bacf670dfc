/*
 * Provides kotlinx.serialization serializers for time and date types, which are written as JSON
 * strings through encoder and decoder functions passed in by the caller. Durations are written as
 * plain millisecond numbers. The subclasses only fix the descriptor name and the value type, so
 * the text format lives entirely in whichever functions the caller supplies.
 */
package com.garnofen.drive.mpp.util.json

import app.core.Duration
import app.core.ScheduleDate
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a value as a JSON string through the given text encoder and decoder.
 */
open class TextSerializer<T : Any>(
    name: String,
    private val encoder: (T) -> String,
    private val decoder: (String) -> T
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    /**
     * Here the parameter encoder is the kotlinx Encoder and this.encoder is the text function;
     * deserialize below separates the two decoders the same way.
     */
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(this.encoder(value))

    override fun deserialize(decoder: Decoder): T = this.decoder(decoder.decodeString())
}

class DateTimeValueSerializer(encoder: (DateTimeValue) -> String, decoder: (String) -> DateTimeValue) :
    TextSerializer<DateTimeValue>("DateTimeValue", encoder, decoder)

class LocalTimeSerializer(encoder: (LocalTime) -> String, decoder: (String) -> LocalTime) :
    TextSerializer<LocalTime>("LocalTime", encoder, decoder)

/** Writes dates as `yyyy-MM-dd`, the text [ScheduleDate.toString] gives. */
class ScheduleDateSerializer(encoder: (ScheduleDate) -> String = { it.toString() }, decoder: (String) -> ScheduleDate) :
    TextSerializer<ScheduleDate>("ScheduleDate", encoder, decoder)

/** Serializes a [Duration] as its whole number of milliseconds. */
class Duration3Serializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Duration", PrimitiveKind.LONG)

    // For example, a Duration whose millis is 1500 is written as the number 1500 and read back as
    // Duration(1500).
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeLong(value.millis)

    override fun deserialize(decoder: Decoder): Duration = Duration(decoder.decodeLong())
}
