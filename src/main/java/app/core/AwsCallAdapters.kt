/*
 * Builds an ApiCall from a hand-written Reaktive single. The single is moved onto the IO scheduler
 * and its untyped value cast to an ApiResult. Each enqueue subscribes again and so sends the
 * request anew. DisposableHolder keeps the one disposable a subscription hands over, and
 * handleError routes observer failures without losing the original error.
 */
package app.core

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.subscribeOn
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/*
 * The Reaktive pieces AwsGeocoderClient builds its request call from: a hand-written single
 * (SingleSource) that runs the blocking AWS search on the IO scheduler, its result as an
 * ApiResult single, and that single as the ApiCall the AWS lookups subscribe to.
 */

typealias Disposable = com.badoo.reaktive.disposable.Disposable

/** What a hand-written single hands its result and its disposable to. */
typealias ResultObserver = SingleObserver<Any?>

/** A single written by hand: each subscribe runs it anew. */
typealias SingleSource = Single<Any?>

/** The single an ApiCallSource sends its request on. */
typealias ResultSingle = Single<ApiResult<Any?>>

/** A request that is sent anew on each [enqueue]'s subscription. */
interface ApiCallSource {
    fun enqueue(): ResultSingle
}

/** The receiving side of a hand-written single: its disposable, then one result or one error. */
interface SingleCallbacks {
    fun setDisposable(disposable: Disposable)

    fun onSuccess(value: Any?)

    fun onError(error: Throwable)
}

/**
 * Holds one disposable at a time. Once disposed, the held disposable is disposed and any
 * disposable set later is disposed at once.
 */
open class DisposableHolder : Disposable {
    private val disposed = AtomicBoolean(false)
    private val held = AtomicReference<Disposable?>(null)

    override val isDisposed: Boolean
        get() = disposed.get()

    override fun dispose() {
        // compareAndSet lets only the first of concurrent dispose calls reach the held disposable;
        // later calls do nothing.
        if (disposed.compareAndSet(false, true)) {
            held.getAndSet(null)?.dispose()
        }
    }

    /** Sets [disposable] unless one is held already; a refused or late one is disposed. */
    fun setOnce(disposable: Disposable) {
        // A second setOnce finds held already set and disposes its argument, so the first
        // disposable stays in place.
        if (isDisposed || !held.compareAndSet(null, disposable)) {
            disposable.dispose()
        } else if (isDisposed) {
            held.getAndSet(null)?.dispose()
        }
    }

    /** Puts [disposable] in place of the held one and returns that one, not disposed. */
    fun replace(disposable: Disposable?): Disposable? {
        // After disposal the argument is disposed at once and null is returned, because dispose
        // already cleared held.
        if (isDisposed) {
            disposable?.dispose()
            return null
        }
        return held.getAndSet(disposable)
    }
}

/** Hands [error] to [onError]; an error thrown by [onError] itself goes to the thread's handler. */
fun handleError(error: Throwable, onError: (Throwable) -> Unit) {
    try {
        onError(error)
    } catch (thrown: Throwable) {
        // The original error is attached as suppressed, so it is kept when onError fails with a
        // different throwable.
        if (thrown !== error) thrown.addSuppressed(error)
        val thread = Thread.currentThread()
        // If the thread reports no handler, the throwable is rethrown to the caller.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, thrown) ?: throw thrown
    }
}

/** Runs [source]'s subscription, and with it the blocking work, on the IO scheduler. */
fun scheduled(source: SingleSource): SingleSource = source.subscribeOn(ioScheduler)

/** [source]'s value is the request's ApiResult. */
fun toResultSingle(source: SingleSource): ResultSingle = source.map { it as ApiResult<Any?> }

/** [source] as an ApiCall of the result type its single carries. */
@Suppress("UNCHECKED_CAST")
fun <T> apiCall(source: ApiCallSource): ApiCall<T> = ApiCall(object : ApiCall2<T> {
    override fun enqueue(): Single<ApiResult<T>> = source.enqueue() as Single<ApiResult<T>>

    // The cancel token is a new ApiCall over this same adapter, so it enqueues the same source.
    override fun getCancelToken(): ApiCall<T> = ApiCall(this)
})
