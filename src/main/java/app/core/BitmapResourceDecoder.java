package app.core;

/**
 * Decodes the next frame of a FrameSource into a bitmap resource backed by bitmapPool.
 */
public final class BitmapResourceDecoder implements ResourceDecoderContract {
    public final BitmapCache bitmapPool;

    public BitmapResourceDecoder(BitmapCache bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public ValueSupplier2 decode(Object obj, int width, int height, DecodeOptions options) {
        return resourceDecoder((FrameSource) obj, width, height, options);
    }

    @Override
    public boolean handles(Object obj, DecodeOptions options) {
        return handleMessage((FrameSource) obj, options);
    }

    /**
     * Width, height and options are ignored, so the frame keeps its own size.
     */
    public ValueSupplier2 resourceDecoder(FrameSource source, int width, int height, DecodeOptions options) {
        return BitmapResources.obtain(source.getNextFrame(), this.bitmapPool);
    }

    /**
     * Accepts every source. Type mismatches surface only as a cast failure in decode.
     */
    public boolean handleMessage(FrameSource source, DecodeOptions options) {
        return true;
    }
}
