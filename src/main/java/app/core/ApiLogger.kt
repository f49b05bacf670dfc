/*
 * Writes each step of one place lookup under a tag made from the provider's code. The three flags
 * are mutable and are read on every log call, so each line shows their values at that moment. Set
 * them before the step they should describe.
 */
package app.core

import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Logs the course of one place lookup of [params] at [provider]: when it starts and is sent, how
 * many results came back, and whether it failed, was cancelled or was disposed. [strict],
 * [preferred] and [delayed] tell how the lookup ran and go with each line.
 */
class ApiLogger(private val provider: GeocodeProvider, val params: LookupParams) {
    var strict = false
    var preferred = false
    var delayed = false

    /**
     * trim drops the trailing space when there is no detail. For example, onResults(3) logs
     * "results strict=false preferred=false delayed=false count=3".
     */
    private fun log(event: String, detail: String = "") {
        Axe.logMessage(
            "placeLookup_${provider.code}",
            "$event strict=$strict preferred=$preferred delayed=$delayed $detail".trim()
        )
    }

    fun onStarted() = log("started")

    fun onRequestSent(at: Timestamp) = log("sent", "at=$at")

    fun onResults(count: Int) = log("results", "count=$count")

    fun onError(payload: Any) = log("error", payload.toString())

    fun onCancelled() = log("cancelled")

    fun onDisposed() = log("disposed")
}
