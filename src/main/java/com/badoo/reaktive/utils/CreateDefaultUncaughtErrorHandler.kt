/*
 * Builds a handler that passes each error to the current thread's uncaught-exception handler.
 */
package com.badoo.reaktive.utils

internal fun createDefaultUncaughtErrorHandler(): (Throwable) -> Unit =
    { throwable ->
        with(Thread.currentThread()) {
            uncaughtExceptionHandler
                .uncaughtException(this, throwable)
        }
    }
