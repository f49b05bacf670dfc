/*
 * Implementers supply only the activity; the context defaults to that same activity.
 */
package app.core

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * Gives the activity that is on screen now, and its context.
 */
interface ActivityContextProvider {
    val activity: FragmentActivity

    fun context(): Context = activity
}
