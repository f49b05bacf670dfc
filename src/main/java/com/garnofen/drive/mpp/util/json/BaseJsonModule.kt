/*
 * Builds a kotlinx.serialization setup in which date-times, durations, schedule dates and local
 * times are encoded through contextual serializers, with the date-time format supplied by the
 * caller. The init block first fills the module, then derives one Json instance from a generated
 * base serializer and exposes it through both json and jsonFormat.
 */
package com.garnofen.drive.mpp.util.json

import app.core.Duration
import app.core.ScheduleDate
import com.garnofen.drive.mpp.api.service.JsonSerializationProvider
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.Solstice
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Base formatter that supports basic serialization by [Json] library.
 */
class BaseJsonModule(
    /** Encoder for converting values to string */
    private val encoder: (DateTimeValue) -> String,

    /** Decoder for converting string to object */
    private val decoder: (String) -> DateTimeValue
) {
    /** [SerializersModule] */
    val module: SerializersModule

    /** Default [Json] instance */
    val json: Json

    /** As the default [Json] instance */
    val jsonFormat: Json

    /**
     * module must be assigned before json, because the Json builder reads it when it sets
     * serializersModule.
     */
    init {
        module = SerializersModule {
            // Only DateTimeValue uses the constructor's encoder and decoder, so each instance can
            // choose its own date-time text format.
            contextual(
                DateTimeValue::class,
                DateTimeValueSerializer(
                    encoder = encoder,
                    decoder = decoder
                )
            )
            contextual(
                Duration::class,
                Duration3Serializer()
            )
            contextual(
                ScheduleDate::class,
                ScheduleDateSerializer(
                    decoder = { ScheduleDate.parse(it) }
                )
            )
            contextual(
                LocalTime::class,
                LocalTimeSerializer(
                    encoder = { Solstice.convertLocalTimeToString(it) },
                    decoder = { Solstice.parse(it) }
                )
            )
        }

        // The block starts from the generated serializer's configuration and overrides only the
        // flags listed here.
        json = Json(JsonSerializationProvider.generateJsonSerializer()) {
            isLenient = true
            ignoreUnknownKeys = true
            prettyPrint = true
            allowSpecialFloatingPointValues = false
            useArrayPolymorphism = false
            // With both flags false, properties equal to their defaults and null properties are
            // left out of the output, and missing nullable fields decode as null.
            encodeDefaults = false
            explicitNulls = false

            serializersModule = module
        }

        // Both properties refer to the same instance.
        jsonFormat = json
    }
}
