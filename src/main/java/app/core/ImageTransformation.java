/*
 * A Glide Key that also transforms a resource to a target width and height.
 */
package app.core;

import android.content.Context;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ImageTransformation extends Key {
    Resource transform(Context context, Resource resource, int width, int height);
}
