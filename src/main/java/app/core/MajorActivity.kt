/*
 * Declares the handler that posted UI actions run on.
 */
package app.core

import android.os.Handler

/**
 * An activity that runs posted UI actions on its own main-thread handler.
 */
interface MajorActivity {
    fun uiHandler(): Handler
}
