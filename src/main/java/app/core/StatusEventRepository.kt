package app.core

import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import kotlinx.serialization.json.Json

/**
 * The session's status events kept in Room until they are uploaded, with the mappers their JSON
 * form is written with.
 */
class StatusEventRepository(
    private val entityMapper: EntityIdListMapper,
    private val locationConverter: LocationJsonConverter,
    private val dao: StatusEventDao,
    private val jsonMapper: Json,
) {
    /** Drops every stored event (the driver's cache reset). */
    suspend fun clearEvents() {
        dao.clearAll()
    }
}
