package app.core

import java.util.Collections

/**
 * Records what a mocked endpoint received and answered, in call order, for tests and logs.
 */
class EventStore<Req, Resp> {
    private val requests: MutableList<Req> = Collections.synchronizedList(mutableListOf())
    private val responses: MutableList<Resp> = Collections.synchronizedList(mutableListOf())

    fun recordRequest(request: Req) {
        requests.add(request)
    }

    fun recordResponse(response: Resp) {
        responses.add(response)
    }

    fun getRequests(): MutableList<Req> = requests

    fun getResponses(): MutableList<Resp> = responses
}
