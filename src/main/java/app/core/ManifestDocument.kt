/*
 * Holds one mock optimisation task's changing state, which the upload mocker creates and the route
 * optimisation mocker updates, possibly from another thread, hence the volatile fields. The id is
 * fixed at construction, while progress and itinerary change later. result wraps the single
 * itinerary in the list form a status response uses.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import java.util.UUID

/**
 * The mock backend's route optimisation task for one uploaded manifest: the upload mocker creates
 * and registers it, the route optimisation mocker advances its progress and attaches the
 * itinerary once it finishes. Its id is the session id the upload answers with.
 */
class ManifestDocument(private val taskId: String) {
    @Volatile
    var progress: Double = 0.0

    @Volatile
    var itinerary: RouteItineraryDto? = null
        /**
         * Only attachItinerary sets it, so result stays null until that call.
         */
        private set

    /** The finished task's itineraries, as a status response carries them; null until attached. */
    val result: List<RouteItineraryDto>?
        get() = itinerary?.let { listOf(it) }

    fun id(): String = taskId

    /**
     * Returns the same value as id(), because the session id is the task id.
     */
    fun getSessionId(): String = taskId

    fun attachItinerary(dto: RouteItineraryDto) {
        itinerary = dto
    }

    companion object {
        /** A new task, with a fresh id, for an uploaded manifest. */
        fun fromRequest(request: ManifestCreatorRequestJson): ManifestDocument =
            ManifestDocument(UUID.randomUUID().toString())
    }
}
