/*
 * Keeps the document's error rows in a fixed list and records skips as indexes into it, guarded by
 * a lock on the skip set. The remaining and resolved views are filtered from that set on each
 * call. After each skip it checks whether every row is skipped and, the first time, runs onDone,
 * unless cancel came first.
 */
package core

import app.core.Cancellable
import app.core.CsvDocument
import app.core.CsvRow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The review of a parsed CSV document's rows with parsing errors: the driver skips them one by
 * one or all at once, and once none remain [onDone] runs (once) to carry on with the import.
 * Doubles as the review's summary ([errorCount]).
 */
class ParsingErrorReviewManager(
    document: CsvDocument,
    private val onDone: () -> Unit,
) : Cancellable {
    /**
     * Filtered once, when the review is built.
     */
    private val errorRows: List<CsvRow> = document.rows().filter { it.parsingErrors().isNotEmpty() }
    private val skipped = mutableSetOf<Int>()
    private val finished = AtomicBoolean(false)

    /** The error rows not yet skipped, in the document's order. */
    fun remainingErrors(): List<CsvRow> = synchronized(skipped) {
        errorRows.filterIndexed { index, _ -> index !in skipped }
    }

    /** The error rows skipped so far, in the document's order. */
    fun resolvedErrors(): List<CsvRow> = synchronized(skipped) {
        errorRows.filterIndexed { index, _ -> index in skipped }
    }

    fun summary(): ParsingErrorReviewManager = this

    /** How many rows of the document have parsing errors. */
    fun errorCount(): Int = errorRows.size

    /** Skips the remaining error row at [itemIndex] (its index in [remainingErrors]). */
    fun skip(itemIndex: Int) {
        synchronized(skipped) {
            // Example: error rows 0 to 3 with row 1 skipped leave [0, 2, 3], so itemIndex 1 skips
            // row 2; an index past the end skips nothing.
            val remaining = errorRows.indices.filter { it !in skipped }
            remaining.getOrNull(itemIndex)?.let { skipped += it }
        }
        // Runs after the lock is released, so onDone never runs while holding it.
        finishIfDone()
    }

    fun skipAll() {
        synchronized(skipped) { skipped += errorRows.indices }
        // With no error rows at all, skipAll or any skip already finishes the review.
        finishIfDone()
    }

    /** After cancel, finishing the review no longer runs [onDone]. */
    override fun cancel() {
        finished.set(true)
    }

    private fun finishIfDone() {
        val done = synchronized(skipped) { skipped.size == errorRows.size }
        // compareAndSet lets only one caller run onDone, even if two skips finish at once; a
        // cancel beforehand has already set the flag.
        if (done && finished.compareAndSet(false, true)) onDone()
    }
}
