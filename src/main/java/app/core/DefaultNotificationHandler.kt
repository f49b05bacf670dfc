/*
 * Each call replaces the pending notification, so only the latest one survives until hand-over.
 */
package app.core

import core.ActiveManifestNotifier
import java.util.concurrent.atomic.AtomicReference

/**
 * The notifier used while the foreground service is not connected: it keeps the latest
 * notification asked for, and [handOverTo] shows that one on the service's notifier.
 */
class DefaultNotificationHandler : ActiveManifestNotifier {
    private val pending = AtomicReference<((ActiveManifestNotifier) -> Unit)?>(null)

    override fun onActivityEnd(end: EndActivity) = pending.set { it.onActivityEnd(end) }

    override fun onNextStop(stop: Stop) = pending.set { it.onNextStop(stop) }

    override fun onDriving() = pending.set { it.onDriving() }

    override fun onCurrentStop(stop: Stop) = pending.set { it.onCurrentStop(stop) }

    fun handOverTo(backup: ActiveManifestNotifier) {
        // getAndSet(null) means a pending call runs at most once, even if two hand-overs race. For
        // example, onDriving followed by onNextStop(s) replays only onNextStop(s).
        pending.getAndSet(null)?.invoke(backup)
    }
}
