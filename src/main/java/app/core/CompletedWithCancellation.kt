/*
 * Pairs a result value with a callback that takes a Throwable.
 */
package app.core

import kotlin.jvm.functions.Function1

data class CompletedWithCancellation(
    @JvmField
    val result: Any?,
    @JvmField
    val onCancellation: Function1<Throwable, Unit>
)
