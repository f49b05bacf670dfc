/*
 * Lets Glide load content URIs as AssetFileDescriptor data: Glide calls loadResource to open the
 * URI read-only through the ContentResolver, uses getDataClass to match this fetcher to decoders
 * expecting that type, and calls close when it is done with the data.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorFetcher extends LocalUriFetcher {
    public AssetFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public AssetFileDescriptor loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(uri, "r");
        // The resolver can return null instead of throwing; turning that into
        // FileNotFoundException makes Glide report a failed load rather than pass null on.
        if (afd == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return afd;
    }

    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    public void closeDescriptor(AssetFileDescriptor afd) throws IOException {
        afd.close();
    }

    @Override
    public void close(Object data) throws IOException {
        closeDescriptor((AssetFileDescriptor) data);
    }
}
