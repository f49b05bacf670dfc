package app.core

import com.badoo.reaktive.single.delay
import com.badoo.reaktive.single.singleOf

class MockApiCall(
    val result: ApiResult,
    val delay: Delay? = null
) : ApiCall {
    /**
     * Built once per call object, so the handle always wraps this same instance.
     */
    val handle = CallHandle(this)

    @Volatile
    private var callState: Int = 0

    override fun toSingle(): Disposable {
        val single = singleOf<ApiResult>(result)
        // A missing delay or one of zero or less emits the result without scheduling; only a
        // positive delay goes through the scheduler.
        if (delay != null && delay.delayMillis > 0L) {
            val delayedSingle = single.delay(delay.delayMillis, delay.scheduler)
            return adaptSingle(delayedSingle)
        }
        return adaptSingle(single)
    }

    override fun toString() = "MockApiCall[result=$result]"

    companion object {
        fun createFromResult(result: ApiResult) = MockApiCall(result)

        fun createWithDelay(result: ApiResult, delay: Delay) =
            MockApiCall(result, delay)
    }
}
