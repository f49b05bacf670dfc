/*
 * Files here sit in the app's private files directory, which uninstalling removes.
 */
package app.core

import android.content.Context
import java.io.File

/**
 * The app's own folders: every file it keeps lies below [rootDir].
 */
object AppDirs {
    fun rootDir(context: Context): File = File(context.filesDir, "northlane")
}
