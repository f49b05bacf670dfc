/*
 * Walks the chain of base contexts, starting from this context.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context belongs to: unwraps ContextWrappers until an Activity; null when the
 * context is not an activity's (e.g. the application context).
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    // An Activity is itself a ContextWrapper, so it is caught inside the loop; a null or
    // non-wrapper base ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
