/*
 * Logs the crash through Axe, then forwards it to the earlier handler, which was captured when the
 * object first loaded.
 */
package app.core

import com.garnofen.drive.mpp.util.log.Axe

/**
 * The process's handler of uncaught exceptions: logs the crash, then hands it on to the handler
 * that was the default before this one was installed.
 */
object DefaultCrashHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        Axe.logError("uncaught-${thread.name}", error)
        // The identity check keeps the handler from calling itself, which would loop without end.
        previous?.takeIf { it !== this }?.uncaughtException(thread, error)
    }
}
