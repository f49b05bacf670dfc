/*
 * Pairs a disposable hold with a registry: the holder hands over its notifier through
 * lifecycle().register, and dispose releases the hold.
 */
package core

import io.reactivex.disposables.Disposable

/**
 * A client's hold on the foreground service: its lifecycle registers the service as the notifier
 * it drives, and disposing it ends the hold.
 */
interface ActiveManifestBinding : Disposable {
    fun lifecycle(): NotifierRegistry
}

/**
 * Where a binding's side registers the notifier it will drive.
 */
fun interface NotifierRegistry {
    /**
     * A single method, so a lambda can serve as the registry.
     */
    fun register(notifier: ActiveManifestNotifier)
}
