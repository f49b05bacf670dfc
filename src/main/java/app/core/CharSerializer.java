package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializer for [Char] by value.
 */
public final class CharSerializer implements KSerializer {
    public static final CharSerializer INSTANCE = new CharSerializer();
    /**
     * Encoders and decoders match this descriptor by the serial name "kotlin.Char".
     */
    public static final SerialDescriptor CHAR_DESCRIPTOR = kotlinx.serialization.descriptors.SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlin.Char", kotlinx.serialization.descriptors.PrimitiveKind.CHAR.INSTANCE);

    @Override
    public Character deserialize(Decoder decoder) {
        return decoder.decodeChar();
    }

    public void serializeChar(Encoder encoder, char value) {
        encoder.encodeChar(value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return CHAR_DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A non-Character value throws ClassCastException, and null throws on unboxing.
        serializeChar(encoder, (Character) value);
    }
}
