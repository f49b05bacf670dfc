/*
 * Keeps three append-only logs, each wrapped by Collections.synchronizedList so adds from
 * different threads don't corrupt it.
 */
package app.core

import java.util.Collections

/**
 * Records what a mocked endpoint received and answered, in call order, for tests and logs.
 */
class EventStore<Req, Resp> {
    private val requests: MutableList<Req> = Collections.synchronizedList(mutableListOf())
    private val responses: MutableList<Resp> = Collections.synchronizedList(mutableListOf())
    private val results: MutableList<ApiResult<*>> = Collections.synchronizedList(mutableListOf())

    fun recordRequest(request: Req) {
        requests.add(request)
    }

    fun recordResponse(response: Resp) {
        responses.add(response)
    }

    /** Every finished call's outcome, success or error. */
    fun recordResult(result: ApiResult<*>) {
        results.add(result)
    }

    /**
     * The getters return the live lists, not copies; iterating one while calls are still recorded
     * needs a synchronized block on that list.
     */
    fun getResults(): List<ApiResult<*>> = results

    fun getRequests(): MutableList<Req> = requests

    fun getResponses(): MutableList<Resp> = responses
}
