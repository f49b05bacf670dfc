package app.core

import java.io.IOException
import java.lang.reflect.Type

import kotlinx.serialization.KSerializer

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

abstract class BodyConverter {
    /**
     * Reads [body] and decodes it with [context].
     */
    @Throws(IOException::class)
    abstract fun convert(
        context: RequestContext2,
        body: ResponseBody
    ): Any?

    /**
     * Encodes [value] with [payload] into a request body of [mediaType].
     */
    abstract fun createRequestBody(
        mediaType: MediaType?,
        payload: RequestPayload,
        value: Any?
    ): RequestBody?

    abstract val serializerModule: SerializerModule

    /**
     * Looks the type up in the module taken from serializerModule; the serializer found there
     * decodes the body.
     */
    fun getSerializer(type: Type): KSerializer<*> {
        return SerializerLookup.serializerFor(serializerModule.module(), type)
    }

    class JsonBodyConverter(
        private val serializer: BodySerializer
    ) : BodyConverter() {
        @Throws(IOException::class)
        override fun convert(
            context: RequestContext2,
            body: ResponseBody
        ): Any? {
            // Reads the whole body into memory and closes it, so the body cannot be read again
            // afterwards.
            val text = body.string()
            return serializer.decode(context, text)
        }

        override fun createRequestBody(
            mediaType: MediaType?,
            payload: RequestPayload,
            value: Any?
        ): RequestBody? {
            val body = serializer.encode(payload, value)
            // mediaType may be null, in which case the request body has no content type.
            return RequestBody.create(mediaType, body)
        }

        /**
         * The serializer also serves as the module, so lookups, encoding and decoding share one
         * configuration.
         */
        override val serializerModule: BodySerializer
            get() = serializer
    }
}
