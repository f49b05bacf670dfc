package app.core;

/**
 * Encodes values to bytes with one shared encoder.
 */
public abstract class ObjectSerializer {

    public static final BinaryEncoder serializer = BinaryEncoder.builder().withConfig(EncoderConfig.DEFAULT).build();

    public static byte[] serialize(Object value) {
        return serializer.encode(value);
    }

}
