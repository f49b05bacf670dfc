/*
 * Provides global logging helpers. Every logging call ends in logMessage or logException, which
 * forward to the replaceable logger and then store the tag in lastTag.
 */
package com.garnofen.drive.mpp.util.log

import app.core.Analytics
import core.DefaultLogger
import app.core.Logger

object Axe {
    private var lastTag: String? = null

    private val lazyJsonSerializer = lazy {
        LoggingJsonSerializer()
    }

    /**
     * Created on first access.
     */
    val jsonSerializer by lazyJsonSerializer

    /**
     * Read on every call, so a replacement takes effect for all later log calls.
     */
    var logger: Logger = DefaultLogger()

    fun log(tag: String, message: String = "") {
        logMessage(tag, message)
    }

    fun logError(tag: String, error: Throwable) {
        logException(tag, error)
    }

    fun logMessage(tag: String, message: String) {
        logger.message(tag, message)
        lastTag = tag
    }

    fun logException(tag: String, error: Throwable) {
        logger.exception(tag, error)
        lastTag = tag
    }

    /** Short forms: an error with its exception, or a tag alone when there is none. */
    fun e(tag: String, error: Throwable) = logException(tag, error)

    fun error(tag: String, error: Throwable? = null) {
        // Without a throwable, only the tag and the fixed text "error" are logged.
        if (error != null) logException(tag, error) else logMessage(tag, "error")
    }

    fun warn(tag: String, message: String = "") = logMessage(tag, message)

    fun stackTraceOf(error: Throwable) = error.stackTraceToString()

    /**
     * The "message" entry can be null when the throwable has no message.
     */
    fun errorPayload(error: Throwable) = Analytics(
        mapOf(
            Pair("error", stackTraceOf(error)),
            Pair("message", error.message),
        )
    )
}
