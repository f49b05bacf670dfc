/*
 * Delegates to the androidx lifecycle map extension, and the result follows the source while it is
 * observed.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * Derives one LiveData from another: each value of the source is passed through the function.
 */
object LiveDataMapper {
    fun <X, Y> map(source: LiveData<X>, transform: (X) -> Y): LiveData<Y> = source.map(transform)
}
