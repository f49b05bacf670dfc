/*
 * Two overloads: the one-argument one sets only RxJava's handler and leaves Reaktive's as it was.
 * The two-argument one sets both and tags each error with its library.
 */
package app.core

import com.badoo.reaktive.utils.reaktiveUncaughtErrorHandler
import io.reactivex.plugins.RxJavaPlugins

/**
 * Process-wide hooks for errors that an Rx chain could not deliver; each call replaces the
 * handler installed before.
 */
object RxErrorHooks {
    /** RxJava's undeliverable errors go to [handler]. */
    fun setErrorHandler(handler: (Throwable) -> Unit) {
        RxJavaPlugins.setErrorHandler { handler(it) }
    }

    /** RxJava's and Reaktive's undeliverable errors go to [handler], with the library's name. */
    fun setErrorHandler(handler: (Throwable, String) -> Unit) {
        RxJavaPlugins.setErrorHandler { handler(it, "RxJava") }
        // This is a global variable, so any later assignment replaces it.
        reaktiveUncaughtErrorHandler = { handler(it, "Reaktive") }
    }
}
