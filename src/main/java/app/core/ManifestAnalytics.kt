/*
 * Logs screen and action events through Analytics, each tagged with attributes read from the
 * manager.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * The main scene's analytics: each screen shown and each action taken is logged with the active
 * manifest's id and stop count.
 */
class ManifestAnalytics(
    private val manager: ManifestManager,
    private val dispatcher: Function1<*, Unit>
) {
    /**
     * Rebuilt at every call, so each event carries the manager's current manifest id and stop
     * count.
     */
    private fun attributes(): Analytics = Analytics.fromPairs(
        "manifest_id" to manager.getActiveManifestId(),
        "stop_count" to manager.getStopsCopy().size
    )

    /**
     * trackScreen("map") logs the event screen_map.
     */
    fun trackScreen(name: String) = Analytics.logEvent("screen_$name", attributes())

    fun logAction(name: String) = Analytics.logEvent(name, attributes())
}
