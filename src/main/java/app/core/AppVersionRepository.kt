/*
 * Creates Play's update manager for the given context.
 */
package app.core

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Where the app learns about its newer versions: Play's in-app update service.
 */
object AppVersionRepository {
    /**
     * requireNotNull throws IllegalArgumentException on a null context before Play is reached.
     */
    fun create(context: Context?): AppUpdateManager = AppUpdateManagerFactory.create(requireNotNull(context))
}
