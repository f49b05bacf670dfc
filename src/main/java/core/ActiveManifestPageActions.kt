/*
 * Two requests the page passes up. The unfinish call takes a nullable string, so an implementation
 * has to handle a missing id.
 */
package core

/**
 * What the active manifest page asks of the main screen: the manifest's menu (the map's add-stops
 * button: the route builder), and setting a finished stop back to unfinished once the driver confirms it.
 */
interface ActiveManifestPageActions {
    fun openManifestMenu()

    /** [activityId] is the stop's id value, as the page's confirmation dialog holds it. */
    fun unfinishActivity(activityId: String?)
}
