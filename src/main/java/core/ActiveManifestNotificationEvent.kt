/*
 * Carries the action type and the activity id as a plain string.
 */
package core

import com.garnofen.drive.lifecycle.main.service.ActiveManifestNotificationEventType

/**
 * An action the driver took on the driving-mode notification, for the stop (activity) it names.
 */
data class ActiveManifestNotificationEvent(
    val type: ActiveManifestNotificationEventType,
    val activityId: String,
) {
    fun type(): ActiveManifestNotificationEventType = type

    /**
     * Returns the same string as activityId; it is not converted to a typed id here.
     */
    fun stopId(): String = activityId
}
