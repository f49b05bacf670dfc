package com.garnofen.drive.api.call

import app.core.ApiCall
import app.core.ApiCall2
import app.core.ApiClient2
import app.core.ApiResult
import app.core.Disposable2
import app.core.ErrorClassifier
import app.core.ErrorHandler
import app.core.ObservableAdapter
import app.core.SingleEmitter2
import app.core.SingleFactory
import app.core.SingleSource
import app.core.SingleSubscriber
import app.core.ThrowableError
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.api.call.ApiErrorType
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class RetrofitApiCall constructor(
    private val scheduler: ApiClient2?,
    private val callFactory: () -> Call<Any>
) : ApiCall2 {

    private val executed = AtomicBoolean(false)

    val cancelHandle = ApiCall(this)

    override fun enqueue(): Disposable2 {
        // Every subscription calls callFactory again, so each subscriber gets its own Retrofit
        // Call; a Retrofit Call can run only once.
        val observable = SingleFactory.assemble(object : SingleSource<ApiResult<Any>> {
            override fun subscribe(observer: SingleSubscriber<ApiResult<Any>>) {
                val callbackDisposable =
                    EnqueueObserver(observer)
                // The emitter is handed to the subscriber before the request starts, so it can be
                // disposed before any callback fires.
                observer.onSubscribe(callbackDisposable)
                try {
                    callFactory().enqueue(ResponseCallback(callbackDisposable))
                } catch (error: Throwable) {
                    // Exceptions thrown while creating or enqueuing the call are passed to the
                    // emitter as errors.
                    ErrorHandler.handle(error) { t ->
                        callbackDisposable.onError(t)
                    }
                }
            }
        }).run {
            // With no scheduler, the result arrives on whichever thread delivers Retrofit's
            // callback.
            scheduler?.let {
                subscribeOn(it).observeOn(it)
            } ?: this
        }
        return ObservableAdapter.adapt(observable)
    }

    private class ResponseCallback(private val observer: SingleEmitter2<ApiResult<Any>>) :
        Callback<Any> {

        /**
         * Failures are emitted through onSuccess as an ApiResult, so subscribers receive errors as
         * values rather than through onError.
         */
        override fun onFailure(call: Call<Any>, e: Throwable) {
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

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            if (response.isSuccessful) {
                observer.onSuccess(ApiResult.ofSuccess(response.code(), response.body()))
            } else {
                // When there is no error body, the API error carries a null message.
                observer.onSuccess(ApiResult.ofApiError(response.code(), response.errorBody()?.string()))
            }
        }
    }

    public override fun getCancelToken(): ApiCall {
        return cancelHandle
    }
}
