/*
 * A fun interface, so a method reference such as requester::requestPermission can serve as the
 * sender.
 */
package app.core

/**
 * Sends one runtime permission request to the platform under [requestCode] (CallbackRegistry's
 * sender).
 */
fun interface PermissionRequestSender {
    fun requestPermission(permission: String, requestCode: Int)
}
