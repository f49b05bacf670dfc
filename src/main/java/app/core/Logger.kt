/*
 * Implementers supply message and exception; log and d pass through message with an empty tag, and
 * the companion's calls reach the same path on Axe's current logger.
 */
package app.core

import com.garnofen.drive.mpp.util.log.Axe

/**
 * Where the app's log lines go; Axe holds the one in use.
 */
interface Logger {
    fun message(tag: String, message: String)

    fun exception(tag: String, error: Throwable)

    fun log(message: String) = message("", message)

    fun d(message: String) = log(message)

    /**
     * Static-style calls, sent to the logger that Axe holds at the time of the call.
     */
    companion object {
        fun log(message: String) = Axe.logger.log(message)

        fun e(message: String) = log(message)

        fun info(message: String) = log(message)

        fun warn(message: String) = log(message)

        fun error(message: String) = log(message)
    }
}
