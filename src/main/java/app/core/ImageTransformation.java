package app.core;

import android.content.Context;

public interface ImageTransformation extends CacheKey {
    /**
     * Returns a transformed resource sized to the requested width and height.
     */
    Resource transform(Context context, Resource resource, int width, int height);
}
