package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleWrapper

/**
 * The [Single] counterpart of [CommonObservable]: a [SingleWrapper] that the platform code
 * subscribes to with plain callbacks.
 */
class CommonSingle<T>(source: Single<T>) : SingleWrapper<T>(source)

fun <T> Single<T>.asCommonSingle(): CommonSingle<T> = this as? CommonSingle<T> ?: CommonSingle(this)
