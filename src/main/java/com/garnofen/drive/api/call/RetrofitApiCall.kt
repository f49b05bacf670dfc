/*
 * Wraps a Retrofit call factory as a cold Reaktive Single: each subscription builds a fresh Call,
 * enqueues it with a ResponseCallback and delivers the outcome through an EnqueueObserver. Every
 * outcome, including transport failures and non-2xx responses, arrives as onSuccess carrying an
 * ApiResult, so onError is reached only when creating or enqueueing the call throws. An optional
 * scheduler is used for both subscribing and observing.
 */
package com.garnofen.drive.api.call

import app.core.ApiCall
import app.core.ApiCall2
import app.core.ApiResult
import app.core.ErrorClassifier
import app.core.ThrowableError
import com.badoo.reaktive.scheduler.Scheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.utils.handleReaktiveError
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.api.call.ApiErrorType
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class RetrofitApiCall<T> constructor(
    private val scheduler: Scheduler?,
    private val callFactory: () -> Call<T>
) : ApiCall2<T> {

    private val executed = AtomicBoolean(false)

    val cancelHandle = ApiCall(this)

    override fun enqueue(): Single<ApiResult<T>> {
        val observable = object : Single<ApiResult<T>> {
            override fun subscribe(observer: SingleObserver<ApiResult<T>>) {
                val callbackDisposable =
                    EnqueueObserver(observer)
                observer.onSubscribe(callbackDisposable)
                try {
                    // callFactory runs per subscription, so resubscribing issues a new request
                    // rather than reusing a consumed Call.
                    callFactory().enqueue(ResponseCallback(callbackDisposable))
                } catch (error: Throwable) {
                    handleReaktiveError(error) { t ->
                        callbackDisposable.onError(t)
                    }
                }
            }
        }.run {
            // With a null scheduler the Single runs on the subscribing thread and results arrive
            // on whatever thread Retrofit invokes the callback.
            scheduler?.let {
                subscribeOn(it).observeOn(it)
            } ?: this
        }
        return observable
    }

    private class ResponseCallback<T>(private val observer: SingleEmitter<ApiResult<T>>) :
        Callback<T> {

        override fun onFailure(call: Call<T>, e: Throwable) {
            // Failures are split: bad-response and serialization errors keep the throwable,
            // network errors are wrapped as a raw ThrowableError.
            val apiErrorType = ErrorClassifier.classify(e)

            val result = when (apiErrorType) {
                ApiErrorType.BAD_RESPONSE_CODE, ApiErrorType.SERIALIZATION -> ApiResult.ofThrowable(
                    e
                )
                ApiErrorType.NETWORK -> ApiResult.ofRawError(
                    ThrowableError(
                        e
                    )
                )
            }
            observer.onSuccess(result)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                observer.onSuccess(ApiResult.ofSuccess(response.code(), response.body() as T))
            } else {
                // A non-2xx response yields its code and error body text, or null when there is no
                // error body.
                observer.onSuccess(ApiResult.ofApiError(response.code(), response.errorBody()?.string()))
            }
        }
    }

    public override fun getCancelToken(): ApiCall<T> {
        return cancelHandle
    }
}
