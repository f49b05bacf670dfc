/*
 * A Logger that prints with an optional tag prefix.
 */
package core

import app.core.Logger

/**
 * Writes each line to standard output (logcat's System.out on a device).
 */
class DefaultLogger : Logger {
    override fun message(tag: String, message: String) {
        // An empty tag prints the message alone; otherwise the line reads "tag: message".
        println(if (tag.isEmpty()) message else "$tag: $message")
    }

    override fun exception(tag: String, error: Throwable) {
        // The full stack trace goes through message, so it gets the same tag prefix.
        message(tag, error.stackTraceToString())
    }
}
