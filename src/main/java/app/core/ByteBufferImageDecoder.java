/*
 * Transcodes a decoded GIF resource into a byte-array resource by copying the drawable's backing
 * ByteBuffer. The cast requires the source to hold a GifDrawable; any other type throws
 * ClassCastException.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class ByteBufferImageDecoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource source, Options options) {
        ByteBuffer buffer = ((GifDrawable) source.get()).getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
