/*
 * Writes the same fixed log entry on each call, and with no arguments the entry cannot name the
 * scene.
 */
package app.core

import com.garnofen.drive.mpp.util.log.Axe

/**
 * Marks in the log that a navigator has routed a scene request (AndroidCsvFileImportNavigator),
 * so a later failure can be traced to the last request it followed.
 */
fun onSceneRequestHandled() {
    Axe.log("SceneRequestHandled")
}
