/*
 * The registry lives inside this handler, so the activity must forward onRequestPermissionsResult
 * to the same instance that sent the request, or no callback is found for the code.
 */
package app.core

import com.pelmerix.powdroid.activity.PermissionRequester

/**
 * An activity's permission requests: each request gets its own request code in a
 * [CallbackRegistry], and the activity's permission result runs the callback registered under it
 * with a [PermissionResult].
 */
class PermissionResultHandler(requester: PermissionRequester) {
    /**
     * The requester's method is bound once here, so every request this handler sends goes through
     * that one requester.
     */
    private val registry = CallbackRegistry(PermissionRequestSender(requester::requestPermission))

    fun submitPermissionRequest(permission: String, callback: (Any?) -> Unit) {
        registry.sendRequest(permission, callback)
    }

    /** Returns false when no pending request has [requestCode]. */
    @Suppress("UNCHECKED_CAST")
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        registry.invokeCallback(requestCode, permissions as Array<String>, grantResults)
}
