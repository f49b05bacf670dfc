package app.core;

import com.google.android.datatransport.runtime.AutoProtoEncoderDoNotUseEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * Encodes values to bytes with one shared encoder.
 */
public abstract class ObjectSerializer {

    public static final ProtobufEncoder serializer = ProtobufEncoder.builder().configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG).build();

    public static byte[] serialize(Object value) {
        return serializer.encode(value);
    }

}
