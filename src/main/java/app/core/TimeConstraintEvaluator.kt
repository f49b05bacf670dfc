/*
 * Compares an actual finish time with a stop's window and reports which edge was missed.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.eta.ArrivalTimeType
import com.garnofen.drive.mpp.util.time.LocalTime

/** Judges a stop's finish time against its time window. */
object TimeConstraintEvaluator {
    /** Late past the window's end, early before its start, else null (also with no window). */
    fun evaluate(window: TimeConstraint, finishedAt: LocalTime): TimeConstraintViolation? {
        val latest = window.latestTime
        val earliest = window.earliestTime
        // Lateness is checked first, so if the end of a window comes before its start and both
        // tests hold, the result is late.
        return when {
            latest != null && finishedAt.isAfter(latest) ->
                TimeConstraintViolation(latest, true, ArrivalTimeType.ACTUAL, finishedAt)
            earliest != null && finishedAt.isBefore(earliest) ->
                TimeConstraintViolation(earliest, false, ArrivalTimeType.ACTUAL, finishedAt)
            else -> null
        }
    }
}
