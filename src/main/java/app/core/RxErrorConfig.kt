/*
 * Adapts the handler to the two-argument hook, which passes "RxJava" or "Reaktive" as the library
 * name with each error.
 */
package app.core

/**
 * Installs the application's [ErrorHandler] for RxJava's and Reaktive's undeliverable errors.
 */
object RxErrorConfig {
    @JvmStatic
    fun setErrorHandler(handler: ErrorHandler) {
        RxErrorHooks.setErrorHandler { error: Throwable, library: String -> handler.handle(error, library) }
    }
}
