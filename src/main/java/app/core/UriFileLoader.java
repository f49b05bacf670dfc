/*
 * Glide model loader that resolves a MediaStore Uri to a File. handles accepts only MediaStore
 * Uris, buildLoadData keys the load by the Uri, and FileFetcher reads the _data column through the
 * content resolver and delivers a File for that path. The Factory hands each loader it builds its
 * stored Context. Models are cast to Uri, so any other model type throws ClassCastException.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import java.io.File;
import java.io.FileNotFoundException;

public final class UriFileLoader implements ModelLoader {
    public final Context context;

    public static class FileFetcher implements DataFetcher {
        public static final String[] PROJECTION = new String[]{"_data"};
        public final Context context;
        public final Uri uri;

        public FileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public Class getDataClass() {
            return File.class;
        }

        @Override
        public void loadData(Priority priority, DataCallback callback) {
            String str = null;
            // The query runs on the calling thread, and only the first row is read.
            Cursor query = this.context.getContentResolver().query(this.uri, PROJECTION, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                        // absent; that propagates out of loadData after finally closes the cursor.
                        str = query.getString(query.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    query.close();
                }
            }

            // A null cursor, no rows, or a null or empty path all end in onLoadFailed with
            // FileNotFoundException.
            if (TextUtils.isEmpty(str)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
            } else {
                callback.onDataReady(new File(str));
            }
        }

        /**
         * Nothing to release: the cursor is already closed inside loadData.
         */
        @Override
        public void cleanup() {
        }

        /**
         * Nothing to cancel, since loadData finishes its work before returning.
         */
        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static final class Factory implements ModelLoaderFactory {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriFileLoader(this.context);
        }

        @Override
        public void teardown() {
        }
    }

    public UriFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int i, int i2, Options options) {
        return buildLoadDataForUri((Uri) model, i, i2, options);
    }

    public LoadData buildLoadDataForUri(Uri uri, int i, int i2, Options options) {
        // Width, height and options are ignored; the cache key depends only on the Uri.
        return new LoadData(new ObjectKey(uri), new FileFetcher(this.context, uri));
    }

    public boolean handlesUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }
}
