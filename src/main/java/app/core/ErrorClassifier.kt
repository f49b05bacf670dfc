/*
 * Maps a failure to an ApiErrorType by exception class alone.
 */
package app.core

import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.google.gson.JsonParseException
import kotlinx.serialization.SerializationException
import java.io.IOException

/**
 * Sorts a failed call's throwable: no connection (any IOException), an unreadable body, or else a
 * bad response.
 */
object ErrorClassifier {
    /**
     * For example, a SocketTimeoutException is an IOException and gives NETWORK; an exception of
     * any unlisted class gives BAD_RESPONSE_CODE.
     */
    fun classify(t: Throwable): ApiErrorType = when (t) {
        is IOException -> ApiErrorType.NETWORK
        is JsonParseException, is SerializationException -> ApiErrorType.SERIALIZATION
        else -> ApiErrorType.BAD_RESPONSE_CODE
    }

    fun isConnectionError(t: Throwable): Boolean = classify(t) == ApiErrorType.NETWORK
}
