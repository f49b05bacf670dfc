package core

import android.content.Context
import app.core.ActivityContextProvider
import app.core.AppDependencies

/**
 * The on-screen activity as the active manifest page hands it on: its context for dialogs, and
 * the app's dependencies for the upcoming stop pager.
 */
interface ActivityBaseCallback : AppDependencies, ActivityContextProvider {
    override fun getContext(): Context = activity
}
