/*
 * Exposes a single-shot read of the trace, wrapped in OptionalValue for the case with no trace.
 */
package app.core

import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle

/**
 * The GPS trace recorded so far for the active manifest, empty when there is none.
 */
interface TraceSource {
    fun observeTrace(): CommonSingle<OptionalValue<GpsTrace?>>
}
