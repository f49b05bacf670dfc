/*
 * Installs a Logger into Axe that writes messages to Android's Log at info level and exceptions at
 * error level.
 */
package app.core

import android.content.Context
import android.util.Log
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Sends the app's log lines (Axe's logger) to Android's log, tagged with the line's own tag or,
 * when it has none, with the app's package name.
 */
object LoggingInitializer {
    fun initialize(context: Context) {
        // The package name is read once here and reused for every untagged line, such as those
        // from Logger.log.
        val defaultTag = context.packageName
        Axe.logger = object : Logger {
            override fun message(tag: String, message: String) {
                Log.i(tag.ifEmpty { defaultTag }, message)
            }

            override fun exception(tag: String, error: Throwable) {
                Log.e(tag.ifEmpty { defaultTag }, error.message, error)
            }
        }
    }
}
