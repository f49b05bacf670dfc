/*
 * Builds a coroutine dispatcher that runs on the Android main looper through an asynchronous
 * Handler, whose messages are not held back by synchronization barriers. Any failure while
 * building it, such as a missing main looper or a reflection error, leaves mainDispatcher null.
 */
package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object MainDispatcherFactory {
    val mainDispatcher: HandlerDispatcher? = runCatching {
        createHandler(
            Looper.getMainLooper(),
            true
        ).asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            // From API 28 the static createAsync is looked up reflectively, and reflection errors
            // here are not caught but reach the caller.
            if (Build.VERSION.SDK_INT >= 28) {
                val method: Method =
                    Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    )
                return method.invoke(null, looper) as Handler
            }
            try {
                val constructor: Constructor<Handler> =
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Without the three-argument constructor, the handler falls back to ordinary
                // synchronous messages.
                Handler(looper)
            }
        } else {
            Handler(looper)
        }
    }

    fun asContext(handler: Handler, name: String): HandlerDispatcher = handler.asCoroutineDispatcher(
        name
    )

    @Volatile
    private var choreographer: Choreographer? = null
}
