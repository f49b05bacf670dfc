package app.core

import com.garnofen.drive.mpp.api.service.JsonSerializationProvider
import kotlinx.serialization.json.Json

/**
 * Gives each session repository its serialiser: the app's JSON settings, a new instance per call.
 */
class MapperFactory {
    fun create(): Json = JsonSerializationProvider.generateJsonSerializer()
}
