/*
 * Tracks lookups in one insertion-ordered map that every method locks, so add, record, remove and
 * snapshot never interleave.
 */
package app.core

/**
 * The recent place lookups of a query handler, for error reports: each task from when it starts
 * until it fails (removed), with its result count once it has answered. Holds the last [capacity].
 */
class QueryHistory(private val capacity: Int = 10) {
    /**
     * Keys keep insertion order; a null value marks a task that is still waiting for its result.
     */
    private val entries = LinkedHashMap<LookupTask, LookupResult?>()

    fun add(task: LookupTask) = synchronized(entries) {
        entries[task] = null
        // Evicts from the head, which holds the oldest task: with capacity 10, an eleventh add
        // drops the first. Adding a task that is already present keeps its old place but resets
        // its result to null.
        while (entries.size > capacity) entries.remove(entries.keys.first())
    }

    /** Records the result of a task still in the history. */
    fun record(task: LookupTask, result: LookupResult) = synchronized(entries) {
        if (task in entries) entries[task] = result
    }

    fun remove(task: LookupTask) = synchronized(entries) {
        entries.remove(task)
    }

    /** One entry per task, oldest first: its query, and its result count or "pending". */
    fun snapshot(): AttributeSource = synchronized(entries) {
        Analytics.fromMap(
            entries.entries.withIndex().associate { (index, entry) ->
                "$index" to "${entry.key.requestParams.query}: ${entry.value?.results?.size ?: "pending"}"
            }
        )
    }
}
