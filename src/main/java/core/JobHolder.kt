package core

/**
 * The pending jobs of one owner (add, clear, dispose): Reaktive's CompositeDisposable.
 */
typealias JobHolder = com.badoo.reaktive.disposable.CompositeDisposable
