package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializer for plain strings, reported under the "kotlin.String" primitive descriptor.
 */
public final class StringSerializer implements KSerializer {

    public static final StringSerializer instance = new StringSerializer();
    public static final SerialDescriptor descriptor;

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The cast fails with ClassCastException if a non-String value is passed.
        serializeString(encoder, (String) obj);
    }

    @Override
    public String deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    static {
        // Built once in the static initializer, so every use shares the same descriptor.
        descriptor = new kotlinx.serialization.internal.PrimitiveSerialDescriptor("kotlin.String", PrimitiveKind.STRING.INSTANCE);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serializeString(Encoder encoder, String str) {
        encoder.encodeString(str);
    }

}
