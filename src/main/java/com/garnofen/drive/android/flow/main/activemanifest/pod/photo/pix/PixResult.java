/*
 * Models two outcomes behind one marker interface: PixPhotoResult carries a Uri and a
 * wasLibraryEdited flag, while CancelledResult carries nothing and offers a shared INSTANCE.
 * Callers distinguish them by type.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix;

import android.net.Uri;

public interface PixResult {

    final class PixPhotoResult implements PixResult {
        public final Uri uri;
        public final boolean wasLibraryEdited;

        public PixPhotoResult(Uri uri, boolean wasLibraryEdited) {
            this.uri = uri;
            this.wasLibraryEdited = wasLibraryEdited;
        }

        public final Uri getUri() {
            return this.uri;
        }
    }

    final class CancelledResult implements PixResult {
        public static final CancelledResult INSTANCE = new CancelledResult();
    }
}
