/*
 * Holds at most one Disposable at a time: replace swaps in a new one atomically and disposes the
 * one it displaced, while cancel and disposeCurrent dispose the held one and clear the slot.
 */
package app.core

import com.badoo.reaktive.disposable.Disposable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class CompositeDisposable2(initialDisposable: Disposable? = null) : Cancellable {

    // Field name is looked up by the updater below.
    @Volatile
    private var b: Any? = initialDisposable

    override fun cancel() {
        disposeCurrent()
    }

    fun replace(disposable: Disposable?) {
        val previous = updater.getAndSet(this, disposable)
        if (previous != null) {
            (previous as Disposable).dispose()
        }
    }

    fun disposeCurrent() {
        (b as Disposable?)?.dispose()
        // lazySet clears the slot, so a later replace finds null and disposes nothing.
        updater.lazySet(this, null)
    }

    companion object {
        private val updater = AtomicReferenceFieldUpdater.newUpdater(CompositeDisposable2::class.java, Any::class.java, "b")
    }
}
