/*
 * Declares the calls the main scene makes into the active manifest. Some act on the whole manifest
 * (stop, reorder, dismiss); others act on one activity from the stop details page (status, delete,
 * edit). It also exposes the route optimisation state the scene reads. The interface fixes only
 * the calls; the implementer decides what each one does.
 */
package app.core

/**
 * What the main scene asks of the active manifest as a whole: the scene stopped, a manual
 * reorder, or dismissing the manifest.
 */
interface ActiveManifestActions {
    fun onStop()

    fun manualReorder()

    fun dismissManifest()

    /** The driver set this activity's status (finished, cancelled, in progress) on the page, with a note or none. */
    fun onStatusAction(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId, status: com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode, notes: String? = null)

    /** The driver deleted this stop from the stop details page. */
    fun deleteStop(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId)

    /** The driver opened this stop's editor from the stop details page. */
    fun editStop(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId)

    /** The active manifest's route optimisation state, and the request for a new one. */
    val routeOptimisation: MapSettings
}

/** The main scene presenter's name for the same listener. */
typealias ActiveManifestMainSceneListener = ActiveManifestActions
