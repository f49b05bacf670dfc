package app.core

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe

/**
 * Subscribes with one handler for the items and one for an error; the returned Disposable ends the
 * subscription.
 */
fun <T> Observable<T>.subscribeWithHandlers(
    errorConsumer: (Throwable) -> Unit,
    targetConsumer: (T) -> Unit,
): Disposable = subscribe(onError = errorConsumer, onNext = targetConsumer)
