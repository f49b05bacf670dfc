/*
 * Turns OkHttp response bodies into objects, and objects into request bodies, through a
 * kotlinx.serialization format that each subclass supplies as serializerModule. Callers first get
 * a serializer for a reflected Type with getSerializer, then pass it to convert or
 * createRequestBody. JsonBodyConverter does both jobs through a StringFormat and handles each body
 * as one whole string.
 */
package app.core

import java.io.IOException
import java.lang.reflect.Type

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

abstract class BodyConverter {
    /**
     * Reads [body] and decodes it with [context].
     */
    @Throws(IOException::class)
    abstract fun convert(
        context: DeserializationStrategy<*>,
        body: ResponseBody
    ): Any?

    /**
     * Encodes [value] with [payload] into a request body of [mediaType].
     */
    abstract fun createRequestBody(
        mediaType: MediaType?,
        payload: SerializationStrategy<Any?>,
        value: Any?
    ): RequestBody?

    abstract val serializerModule: SerialFormat

    /**
     * Looks the type up in the format's serializers module, and throws when no serializer exists
     * for it.
     */
    fun getSerializer(type: Type): KSerializer<*> {
        return serializerModule.serializersModule.serializer(type)
    }

    class JsonBodyConverter(
        private val serializer: StringFormat
    ) : BodyConverter() {
        @Throws(IOException::class)
        override fun convert(
            context: DeserializationStrategy<*>,
            body: ResponseBody
        ): Any? {
            // Reads the whole body into memory; OkHttp's string() consumes the body, so it can be
            // read only once.
            val text = body.string()
            return serializer.decodeFromString(context, text)
        }

        override fun createRequestBody(
            mediaType: MediaType?,
            payload: SerializationStrategy<Any?>,
            value: Any?
        ): RequestBody? {
            val body = serializer.encodeToString(payload, value)
            // A null mediaType gives a request body with no Content-Type.
            return RequestBody.create(mediaType, body)
        }

        override val serializerModule: StringFormat
            get() = serializer
    }
}
