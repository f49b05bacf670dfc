package app.core;

import java.nio.ByteBuffer;

/**
 * Copies an animated image's buffer into a byte array resource; the decode options are ignored.
 */
public class ByteBufferImageDecoder implements ResourceConverter {
    @Override
    public ResourceRef transform(ResourceRef source, DecodeOptions options) {
        ByteBuffer buffer = ((AnimatedImage) source.get()).getBuffer();
        return new ByteArrayResource(ByteBufferUtils.toBytes(buffer));
    }
}
