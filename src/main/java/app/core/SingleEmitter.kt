package app.core

/**
 * The emitter of a Reaktive single { } that the Places lookups (GoPlainGec, GooglePlaceFinder)
 * hand their result to.
 */
typealias SingleEmitter<T> = com.badoo.reaktive.single.SingleEmitter<T>
