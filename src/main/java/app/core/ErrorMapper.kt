/*
 * Turns a raw error body into ApiErrorJson and returns null instead of throwing.
 */
package app.core

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import kotlinx.serialization.json.Json

/**
 * Reads the backend's error body ({"error": {...}}).
 */
object ErrorMapper {

    /**
     * Unknown keys are skipped and lenient mode accepts loosely quoted JSON, so added fields don't
     * make decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** The body's error; null when the body is blank or not an error response. */
    fun parse(errorBody: String?): ApiErrorJson? {
        if (errorBody.isNullOrBlank()) return null
        return try {
            json.decodeFromString(ErrorResponseJson.serializer(), errorBody).error
        } catch (e: Exception) {
            null
        }
    }
}
