/*
 * Imitates an API call by emitting a fixed ApiResult as a Single, optionally delayed on the
 * computation scheduler, and hands out an ApiCall that wraps itself as the cancel token.
 */
package app.core

import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.delay
import com.badoo.reaktive.single.singleOf

class MockApiCall(
    private val result: ApiResult<Any?>,
    val delay: Delay2? = null
) : ApiCall2<Any?> {
    val flow = ApiCall(this)

    @Volatile
    private var callState: Int = 0

    fun getResult(): ApiResult<Any?> = result

    override fun enqueue(): Single<ApiResult<Any?>> {
        val single = singleOf(result)
        // A null delay, or a duration of zero or less, emits the result at once.
        if (delay != null && delay.duration > 0L) {
            return single.delay(delay.duration, computationScheduler)
        }
        return single
    }

    override fun getCancelToken(): ApiCall<Any?> = flow

    override fun toString() = "MockApiCall[result=$result]"

    companion object {
        fun of(result: ApiResult<Any?>) = MockApiCall(result)

        fun withDelay(result: ApiResult<Any?>, delay: Delay2) =
            MockApiCall(result, delay)
    }
}
