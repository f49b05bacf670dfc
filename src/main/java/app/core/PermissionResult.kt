/*
 * Both arrays are returned as held, not copied, so callers share them, and index i of one matches
 * index i of the other.
 */
package app.core

/**
 * The answer to one runtime permission request: the permissions asked for and whether each was
 * granted (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED), in the same order.
 */
class PermissionResult(
    private val permissions: Array<String>,
    private val grantResults: IntArray
) {
    fun permissions(): Array<String> = permissions

    fun grantResults(): IntArray = grantResults
}
