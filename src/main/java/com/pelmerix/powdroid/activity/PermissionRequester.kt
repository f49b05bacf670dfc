/*
 * A single method to implement; the caller matches the results by requestCode.
 */
package com.pelmerix.powdroid.activity

/**
 * Asks the platform for one runtime permission; the answer comes back under [requestCode].
 */
interface PermissionRequester {
    fun requestPermission(permission: String, requestCode: Int)
}
