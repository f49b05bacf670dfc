/*
 * Plugs a BodyConverter into Retrofit. Each converter looks up its type's serializer once when it
 * is created, then reuses that serializer for every body it handles.
 */
package app.core

import java.lang.reflect.Type

import kotlinx.serialization.SerializationStrategy

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A Retrofit converter factory that reads and writes bodies of [contentType] through [converter],
 * with the serializer kotlinx.serialization finds for each type.
 */
class SerializationConverterFactory(
    private val contentType: MediaType,
    private val converter: BodyConverter,
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> {
        // Neither method returns null. Retrofit takes the first factory that answers, so it uses
        // this one for every type and never consults factories added after it.
        val loader = converter.getSerializer(type)
        return Converter<ResponseBody, Any?> { body -> converter.convert(loader, body) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> {
        // The unchecked cast lets any value reach the serializer. contentType is used only for
        // request bodies.
        val saver = converter.getSerializer(type) as SerializationStrategy<Any?>
        return Converter<Any?, RequestBody> { value -> converter.createRequestBody(contentType, saver, value) }
    }
}
