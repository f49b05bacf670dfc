/*
 * Shows a RouteAction's message as a toast, using the resource overload when the action carries a
 * string resource.
 */
package app.core

import android.content.Context
import android.widget.Toast

/**
 * Shows a [RouteAction] text (a string resource, or else its literal text) as a toast; duration is
 * Toast's LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
object MessageToasts {
    fun show(message: RouteAction, context: Context, duration: Int) {
        val toast = if (message.isResource()) {
            Toast.makeText(context, message.resourceId(), duration)
        } else {
            Toast.makeText(context, message.text(), duration)
        }
        // Toast must be shown from a thread that has a Looper.
        toast.show()
    }
}
