/*
 * Adapts cancellable objects to Finishable so their owners can finish them all in the same way.
 */
package app.core

import com.pelmerix.powdroid.ui.observer.SimpleTextWatcher

object Finishables {
    /**
     * Finishing stops the watcher from forwarding further text changes.
     */
    fun of(watcher: SimpleTextWatcher): Finishable = object : Finishable {
        override fun finish() = watcher.cancel()
    }
}
