/*
 * Wraps Reaktive's singleUnsafe, which adds no emitter guards: the callback must call onSubscribe
 * and signal at most one outcome.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.single.singleUnsafe

/** Makes a Single that hands each subscriber's observer to [onSubscribe] as it is. */
object SingleFactory {
    fun <T> create(onSubscribe: (observer: SingleObserver<T>) -> Unit): Single<T> = singleUnsafe(onSubscribe)
}
