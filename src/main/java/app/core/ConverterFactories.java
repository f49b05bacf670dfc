/*
 * Builds a Retrofit converter factory backed by the given kotlinx StringFormat, wrapped as a JSON
 * body converter, and tagged with the given media type.
 */
package app.core;

import kotlinx.serialization.StringFormat;

import okhttp3.MediaType;

import retrofit2.Converter;

public abstract class ConverterFactories {
    public static final Converter.Factory createConverterFactory(StringFormat serializer, MediaType jsonMediaType) {
        return new SerializationConverterFactory(jsonMediaType, new BodyConverter.JsonBodyConverter(serializer));
    }
}
