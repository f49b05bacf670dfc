/*
 * Wraps Reaktive Singles by delegation for platform callers.
 */
package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.single.Single

/**
 * The [Single] counterpart of [CommonObservable]: a [Single] that the platform code subscribes
 * to with plain callbacks.
 */
class CommonSingle<T>(source: Single<T>) : Single<T> by source

/**
 * A value that is already a CommonSingle is returned as is, so wrappers never nest.
 */
fun <T> Single<T>.asCommonSingle(): CommonSingle<T> = this as? CommonSingle<T> ?: CommonSingle(this)
