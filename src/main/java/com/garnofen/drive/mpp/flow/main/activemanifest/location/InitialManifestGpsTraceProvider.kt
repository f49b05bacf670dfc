/*
 * Supplies a manifest's stored GPS trace as a single value that resolves once. create builds the
 * provider and immediately starts one fetch from the ManifestGpsTraceSource. The result completes
 * an internal SingleSubject that observeTrace exposes, so subscribers before or after the fetch
 * see the same outcome. A failed fetch resolves the subject with an empty value rather than an
 * error.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.location

import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.ManifestGpsTraceSource
import app.core.OptionalValue
import app.core.TraceSource
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import com.badoo.reaktive.single.doOnBeforeError
import com.badoo.reaktive.observable.filter
import com.badoo.reaktive.observable.firstOrError
import com.badoo.reaktive.single.map
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.rx.SingleSubject

/**
 * The private constructor leaves create as the way to build one, so each instance has its fetch
 * already started.
 */
internal class InitialManifestGpsTraceProvider private constructor() : TraceSource {

    private val subject = SingleSubject<OptionalValue<GpsTrace?>>()

    override fun observeTrace(): CommonSingle<OptionalValue<GpsTrace?>> = subject.asCommonSingle()

    private fun fetchGpsTrace(client: ManifestGpsTraceSource, manifestId: String) {
        client.findManifestGpsTrace(manifestId).observable()
                .filter { it.isSuccess() || it.isError() }
                .firstOrError()
                // An error state fails the single, so the handler below completes with no trace.
                .map { state -> state.error()?.let { throw it }; state.value() as OptionalValue<GpsTrace?> }
                .doOnBeforeError {
                    // A failed fetch still completes the subject, with no trace.
                    subject.succeed(OptionalValue.empty())
                }
                .subscribeIgnoringErrors("InMaGpTrP-fgt") { trace ->
                    subject.succeed(trace)
                }
    }

    companion object {

        fun create(client: ManifestGpsTraceSource, manifestId: String): InitialManifestGpsTraceProvider {

            return InitialManifestGpsTraceProvider()
                    .apply {
                        fetchGpsTrace(client, manifestId)
                    }
        }
    }
}
