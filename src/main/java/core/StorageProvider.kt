package core

import app.core.Cancellable
import app.core.ComponentHolder
import app.core.PhotoCache
import app.core.SignatureCache

/**
 * An active manifest's Android-side storage (ActiveManifestComponent's storageProvider): its
 * [ComponentHolder]'s proof-of-delivery signature and photo caches under the names the component
 * reads; cancelling it clears the holder.
 */
interface StorageProvider : ComponentHolder, Cancellable {
    val imageCache: SignatureCache
        get() = getSignatureCache()

    val podImageStore: PhotoCache
        get() = getPhotoCache()

    override fun cancel() = clear()
}
