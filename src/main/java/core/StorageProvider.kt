/*
 * Merges several interfaces into one object and derives two properties from the ComponentHolder's
 * own getters, so asking for imageCache or podImageStore gives the holder's signature and photo
 * caches.
 */
package core

import app.core.Alerts
import app.core.Cancellable
import app.core.PermissionChecker
import app.core.StateSaver
import app.core.ComponentHolder
import app.core.PhotoCache
import app.core.SignatureCache

/**
 * An active manifest's Android-side storage (ActiveManifestComponent's storageProvider): its
 * [ComponentHolder]'s proof-of-delivery signature and photo caches under the names the component
 * reads; cancelling it clears the holder. It is also the main scene's view factory and where the
 * main scene's messages show (ActiveManifestComponent's sceneFactory and presenterCallbacks), and it
 * names new start and end activities (permissionChecker, stateSaver).
 */
interface StorageProvider : ComponentHolder, Cancellable, ActiveManifestMainSceneFactory, Alerts, PermissionChecker,
    StateSaver {
    /**
     * A getter, so each read asks the holder again and follows whatever cache it returns now.
     */
    val imageCache: SignatureCache
        get() = getSignatureCache()

    val podImageStore: PhotoCache
        get() = getPhotoCache()

    /**
     * Cancelling calls clear, so cancelling and clearing the holder are the same step.
     */
    override fun cancel() = clear()
}
