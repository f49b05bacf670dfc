/*
 * Adds one step to the listener's chunk-transferred callback: once the base handling has run, the
 * chunk's file descriptor is taken from the first bundle under "chunk_file_descriptor" and passed
 * to the inherited chunk handler.
 */
package app.core;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

public final class ChunkTransferCallback extends AssetPackListener {
    public ChunkTransferCallback(com.google.android.play.core.assetpacks.a packService, ResultSource result) {
        super(packService, result);
    }

    @Override
    public final void onChunkTransferred(Bundle bundle, Bundle extras) {
        super.onChunkTransferred(bundle, extras);
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) bundle.getParcelable("chunk_file_descriptor");
        this.chunkHandler.handleDescriptor(descriptor);
    }
}
