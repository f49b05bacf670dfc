/*
 * Declares a GIF decoder that steps through frames, returns the current frame as a bitmap and
 * reports frame count, size and source data. A nested provider hands out and takes back bitmaps
 * and byte and int arrays.
 */
package app.core;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface GifDecoder {

    Bitmap getNextFrame();

    void advance();

    int getCurrentFrameIndex();

    int getFrameCount();

    void setBitmapConfig(Bitmap.Config bitmapConfig);

    void resetFrame();

    void clear();

    int getHeight();

    int getWidth();

    ByteBuffer getData();

    interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        void releaseByteArray(byte[] bytes);

        int[] obtainIntArray(int size);

        void releaseIntArray(int[] array);
    }
}
