/*
 * Wraps a Context in a WeakReference, and adds a composable that builds one from LocalContext.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.lang.ref.WeakReference

/**
 * Holds a context without keeping it alive: get() is null once the context has been collected.
 */
class WeakContext(context: Context) {
    private val reference = WeakReference(context)

    fun get(): Context? = reference.get()
}

/**
 * A [WeakContext] of the composition's context, kept across recompositions.
 */
@Composable
fun rememberWeakContext(): WeakContext {
    val context = LocalContext.current
    // remember is keyed on the context, so a new context gives a new WeakContext while
    // recompositions reuse the existing one.
    return remember(context) { WeakContext(context) }
}
