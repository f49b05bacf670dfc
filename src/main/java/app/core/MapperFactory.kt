/*
 * Builds a kotlinx Json serialiser from the Android JSON module's configuration.
 */
package app.core

import com.garnofen.drive.androidcore.serialize.json.BaseAndroidJsonModule
import com.garnofen.drive.mpp.api.service.JsonSerializationProvider
import kotlinx.serialization.json.Json

/**
 * Gives each session repository its serialiser: the app's JSON settings with the app's contextual
 * serialisers (timestamps, durations, dates), a new instance per call.
 */
class MapperFactory {
    /**
     * A new BaseAndroidJsonModule is created on every call; nothing here is cached or shared.
     */
    fun create(): Json = JsonSerializationProvider.generateJsonSerializer(BaseAndroidJsonModule().jsonConfig)
}
