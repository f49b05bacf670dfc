/*
 * Holds the context it is given; get always returns that same instance.
 */
package app.core

import android.content.Context

/**
 * Hands out the application's context, which lives as long as the process.
 */
class AppContextProvider(private val context: Context) {
    fun get(): Context = context
}
