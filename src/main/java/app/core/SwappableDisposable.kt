package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Container of a mutable disposable; putting new content in disposes the old content.
 */
class SwappableDisposable(cancellable: Cancellable? = null) : Cancellable {
    // The field name is looked up by UPDATER and must stay "b".
    @Volatile
    private var b: Any? = cancellable

    /**
     * Assigns the given disposable to this holder.
     *
     * The old content is disposed if not null.
     */
    fun update(disposable: Cancellable?) {
        // Same behaviour as replace.
        replace(disposable)
    }

    /**
     * Assigns a new disposable to this holder.
     *
     * The old content is disposed if not null.
     */
    fun replace(disposable: Cancellable?) {
        (UPDATER.getAndSet(this, disposable) as Cancellable?)?.let { it.dispose() }
    }

    /**
     * Assigns a new disposable to this holder.
     *
     * The old content is disposed if not null.
     */
    fun assign(disposable: Cancellable?) {
        // Same behaviour as replace.
        replace(disposable)
    }

    /**
     * Releases the reference atomically, then disposes the value that was held.
     */
    override fun dispose() {
        (UPDATER.getAndSet(this, null) as Cancellable?)?.let { it.dispose() }
    }

    /**
     * A plain volatile read; the value stays held and owned here.
     */
    val current: Cancellable?
        get() = b as Cancellable?

    /**
     * Removes the disposable held and disposes it.
     */
    fun clear() {
        (UPDATER.getAndSet(this, null) as Cancellable?)?.let { it.dispose() }
    }

    companion object {
        /**
         * The field name and the Any type must match the declaration of b, or newUpdater throws at
         * class load.
         */
        private val UPDATER: AtomicReferenceFieldUpdater<SwappableDisposable, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                SwappableDisposable::class.java,
                Any::class.java,
                "b"
            )
    }
}
