/*
 * A Glide ResourceDecoder that turns a GifDecoder source into a pooled Bitmap resource by taking
 * the decoder's next frame. The untyped decode and handles calls cast their source to GifDecoder
 * and delegate to the typed methods.
 */
package app.core;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class BitmapResourceDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    public BitmapResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Any source that is not a GifDecoder fails here with a ClassCastException.
     */
    @Override
    public Resource decode(Object obj, int width, int height, Options options) {
        return resourceDecoder((GifDecoder) obj, width, height, options);
    }

    @Override
    public boolean handles(Object obj, Options options) {
        return handleMessage((GifDecoder) obj, options);
    }

    /**
     * The width, height and options are ignored. The result wraps whatever frame getNextFrame
     * yields, and BitmapResource.obtain gives null when that frame is null.
     */
    public Resource resourceDecoder(GifDecoder source, int width, int height, Options options) {
        return BitmapResource.obtain(source.getNextFrame(), this.bitmapPool);
    }

    /**
     * Accepts every GifDecoder without inspecting the options.
     */
    public boolean handleMessage(GifDecoder source, Options options) {
        return true;
    }
}
