package app.core;

import okhttp3.MediaType;

import retrofit2.Converter;

public abstract class ConverterFactories {
    /**
     * Bodies are handled by the serializer, wrapped as a format adapter, under jsonMediaType.
     */
    public static final Converter.Factory createConverterFactory(BodySerializer serializer, MediaType jsonMediaType) {
        return new SerializationConverterFactory(jsonMediaType, new SerializerAdapter.FromFormat(serializer));
    }
}
