/*
 * Static wrapper around ImageWriter.newInstance, which needs API 23 or later, creating a writer
 * for a surface.
 */
package app.core;

import android.media.ImageWriter;
import android.view.Surface;

public abstract class ImageWriterFactory {
    public static ImageWriter createImageWriter(Surface surface, int maxImages, int imageFormat) {
        return ImageWriter.newInstance(surface, maxImages, imageFormat);
    }
}
