/*
 * One atomic flag links the two paths: after dispose, later service registrations no longer open
 * the view, and onDetach runs at most once however often dispose is called.
 */
package app.core

import android.content.Context
import com.garnofen.drive.android.flow.main.activemanifest.overlay.view.NavigationOverlayPresenter
import core.ActiveManifestBinding
import core.NotifierRegistry
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What ActiveManifestForegroundServiceManager attaches to the running foreground service: the
 * navigation overlay's presenter. When the service registers itself, the overlay view opens in the
 * service's context; disposing the binding (the service ending) detaches the overlay.
 */
class OverlayServiceBundle(val manifestPresenter: NavigationOverlayPresenter) : ActiveManifestBinding {
    private val disposed = AtomicBoolean(false)

    /**
     * A registered object that is not a Context is ignored, since attachView needs a context to
     * open the view in.
     */
    override fun lifecycle(): NotifierRegistry = NotifierRegistry { service ->
        if (!disposed.get() && service is Context) {
            manifestPresenter.attachView(service)
        }
    }

    override fun dispose() {
        // compareAndSet lets only the first of several concurrent dispose calls through.
        if (disposed.compareAndSet(false, true)) {
            manifestPresenter.onDetach()
        }
    }

    override fun isDisposed(): Boolean = disposed.get()
}
