package app.core

/** A scheduled job's handle, as the upload queues keep it: Reaktive's Disposable. */
typealias CommonDisposable = com.badoo.reaktive.disposable.Disposable
