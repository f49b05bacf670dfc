/*
 * Logs every error; for example, library "rx2" gives the tag "undeliverable-rx2".
 */
package app.core

import com.garnofen.drive.mpp.util.log.Axe

/**
 * The app-wide handler of errors an Rx chain could not deliver: each is logged with the name of the
 * Rx library it came from.
 */
class ErrorHandler {
    fun handle(error: Throwable, library: String) {
        Axe.logError("undeliverable-$library", error)
    }
}
