/*
 * Adapts Retrofit's Callback to a two-method contract for subclasses. onResponse reports
 * connectivity to the ApiClient first, then chooses between onSuccess and onApiError. A request
 * that gets no response reaches neither method: onFailure only marks the client offline and logs
 * the error.
 */
package core

import app.core.ApiClient
import app.core.ConnectionStatus
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.util.log.Axe
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit callback for one API request whose answer comes wrapped in [DataJson]: a successful
 * answer's data goes to [onSuccess], any other answer to [onApiError] with its parsed error body.
 * The [client] is told whether the service was reached.
 */
abstract class ApiRequestTask<T>(private val client: ApiClient) : Callback<DataJson<T>> {

    abstract fun onSuccess(body: T)

    abstract fun onApiError(response: Response<*>, errorResponse: ErrorResponseJson)

    override fun onResponse(call: Call<DataJson<T>>, response: Response<DataJson<T>>) {
        // Any HTTP answer, including 4xx or 500, counts as the service being reached; only 503 is
        // reported as ServiceUnreachable. The report is made before either subclass callback runs.
        client.onResult(if (response.code() == 503) ConnectionStatus.ServiceUnreachable else ConnectionStatus.Success)
        val data = response.body()?.data
        // A 2xx answer whose body or data field is null also goes to onApiError; for example, a
        // 200 with {"data":null} is treated as an error.
        if (response.isSuccessful && data != null) {
            onSuccess(data)
        } else {
            onApiError(response, parseError(response))
        }
    }

    /**
     * The request never reached the service.
     */
    override fun onFailure(call: Call<DataJson<T>>, t: Throwable) {
        client.onResult(ConnectionStatus.Offline)
        // No subclass callback runs for a request that never got a response, so subclasses have to
        // learn of it some other way.
        Axe.logError("ApiRequestTask-onFailure", t)
    }

    // A body of another shape, or none, gives an error response without an error.
    private fun parseError(response: Response<*>): ErrorResponseJson = try {
        Gson().fromJson(response.errorBody()?.string(), ErrorResponseJson::class.java) ?: ErrorResponseJson(null)
    } catch (e: Exception) {
        ErrorResponseJson(null)
    }
}
