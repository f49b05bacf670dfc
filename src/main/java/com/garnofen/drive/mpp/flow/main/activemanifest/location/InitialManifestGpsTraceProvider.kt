package com.garnofen.drive.mpp.flow.main.activemanifest.location

import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.GpsTraceClient
import app.core.TextState
import app.core.TraceSource
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import com.badoo.reaktive.single.doOnBeforeError
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.rx.SingleSubject

/**
 * Built only through create, which starts the fetch at once, so every instance has a fetch in
 * flight.
 */
internal class InitialManifestGpsTraceProvider private constructor() : TraceSource {

    /**
     * Emits once: the fetched trace, or an empty state when the fetch fails.
     */
    private val subject = SingleSubject<TextState<GpsTrace?>>()

    override fun observeTrace(): CommonSingle<TextState<GpsTrace?>> = subject.asCommonSingle()

    private fun fetchGpsTrace(client: GpsTraceClient, manifestId: String) {
        // Each call subscribes anew; the subject can take only one success, so this runs once per
        // provider.
        client.getTrace(manifestId)
                .toSingle()
                .doOnBeforeError {
                    // A failed fetch still completes the subject, with no trace.
                    subject.onSuccess(TextState.empty())
                }
                .subscribeIgnoringErrors("InMaGpTrP-fgt") { trace ->
                    subject.onSuccess(trace)
                }
    }

    companion object {

        fun create(client: GpsTraceClient, manifestId: String): InitialManifestGpsTraceProvider {

            return InitialManifestGpsTraceProvider()
                    .apply {
                        // Subscribers that arrive later still get the result, since the subject
                        // keeps its single value.
                        fetchGpsTrace(client, manifestId)
                    }
        }
    }
}
