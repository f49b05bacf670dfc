/*
 * Four callbacks, one per notification state. onNextStop and onCurrentStop receive the Stop to
 * show, onDriving receives nothing, and onActivityEnd receives the EndActivity.
 */
package core

import app.core.EndActivity
import app.core.Stop

/**
 * Shows the active manifest's state in the driving-mode notification: the stop being driven to,
 * the stop reached, plain driving, or the route's end.
 */
interface ActiveManifestNotifier {
    fun onActivityEnd(end: EndActivity)

    fun onNextStop(stop: Stop)

    fun onDriving()

    fun onCurrentStop(stop: Stop)
}
