/*
 * Classifies a query by comparing it with the newest query recorded as sent, using the throttler's
 * length limits. track records each query as it goes out, and lookupStatus reads only the newest
 * record. The sent list is guarded by its own lock, so both can be called from any thread.
 */
package app.core

/**
 * What the Google place finder knows of a query before it sends it, by the throttler's limits
 * (GooglePlaceFinder.createTask): a query too short to send, or one the last sent query already
 * answered, is answered from what is shown (yes: the task sends nothing); a query that only adds
 * a character or so to the last sent one is a refinement (it waits the autocomplete timeout, so
 * the next keystroke can take its place); anything else is unknown (it goes out after the short
 * delay). With throttling off every query is unknown.
 */
class AutocompleteCache(private val throttler: AutocompleteThrottler) {

    enum class Status { UNKNOWN, REFINEMENT, YES }

    /** The queries sent, oldest first, at most [MAX_TRACKED]. */
    private val sent = ArrayDeque<String>()

    /** A task's query is recorded as sent just before its request goes out. */
    fun track(task: LookupTask) {
        val query = task.requestParams.query.trim()
        synchronized(sent) {
            // Removing first moves a repeated query to the newest position instead of storing it
            // twice.
            sent.remove(query)
            sent.addLast(query)
            while (sent.size > MAX_TRACKED) sent.removeFirst()
        }
    }

    fun lookupStatus(query: String): Status {
        if (!throttler.isThrottleEnabled) return Status.UNKNOWN
        val text = query.trim()
        // With minQueryLength 3, the query "ab" is YES even before any query was sent.
        if (text.length < throttler.minQueryLength) return Status.YES
        val last = synchronized(sent) { sent.lastOrNull() } ?: return Status.UNKNOWN
        return when {
            text == last -> Status.YES
            // Example with minRefineLength 2: after "main st" was sent, "main str" adds one
            // character and is REFINEMENT. "main stre" adds two and is UNKNOWN, and so is any text
            // not starting with the last query.
            text.startsWith(last) && text.length - last.length < throttler.minRefineLength -> Status.REFINEMENT
            else -> Status.UNKNOWN
        }
    }

    companion object {
        private const val MAX_TRACKED = 50

        val unknown = Status.UNKNOWN
        val refinement = Status.REFINEMENT
        val yes = Status.YES
    }
}
