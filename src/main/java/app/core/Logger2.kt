/*
 * Reads Axe.logger on each call, so a change of logger takes effect at once.
 */
package app.core

import com.garnofen.drive.mpp.util.log.Axe

/**
 * Static access to the app's log: the logger Axe holds, and a line for any value.
 */
object Logger2 {
    /** The logger in use at the time of the read. */
    val DEFAULT: Logger
        get() = Axe.logger

    /**
     * A null value is logged as the text "null".
     */
    fun log(value: Any?) = Axe.logger.log(value.toString())
}
