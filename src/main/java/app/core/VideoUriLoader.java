/*
 * Glide ModelLoader for MediaStore video Uris. handles accepts only such Uris. buildLoadData
 * returns a thumbnail fetcher keyed by the Uri only when the requested size counts as a thumbnail
 * size and the TARGET_FRAME option is -1. Otherwise it returns null, and this loader supplies no
 * data. Factory creates a new loader on each build call.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

public class VideoUriLoader implements ModelLoader {
    public final Context appContext;

    @Override
    public ModelLoader.LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        // The model is cast to Uri, so a model of another type throws ClassCastException.
        return buildLoadDataForUri((Uri) obj, i, i2, options);
    }

    public VideoUriLoader(Context context) {
        // Keeps the application context rather than the context passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object obj) {
        return isSupportedUri((Uri) obj);
    }

    public ModelLoader.LoadData buildLoadDataForUri(Uri uri, int i, int i2, Options options) {
        if (MediaStoreUtil.isThumbnailSize(i, i2) && isFrameDurationUnset(options)) {
            // The cache key is the Uri alone.
            return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(appContext, uri));
        }
        return null;
    }

    public boolean isSupportedUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public final boolean isFrameDurationUnset(Options options) {
        Long l = (Long) options.get(VideoDecoder.TARGET_FRAME);
        // A missing value, or any value other than -1 (for example 1000), yields false.
        if (l == null || l.longValue() != -1) {
            return false;
        }
        return true;
    }

    public static class Factory implements ModelLoaderFactory {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new VideoUriLoader(this.context);
        }

        @Override
        public void teardown() {
        }
    }
}
