/*
 * Pairs an HTTP status code with a payload, rejecting any code outside 200 through 399.
 */
package app.core

import java.net.HttpURLConnection

data class ApiResponse(
    val responseCode: Int,
    val response: Any?
) {
    init {
        check(responseCode in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_BAD_REQUEST) { "ApiResponse_responseCode_invalid" }
    }
}
