/*
 * Runtime exception carrying a flag; its message is "flag=<flag>; " followed by the detail, or by
 * nothing when detail is null.
 */
package com.garnofen.drive.mpp.scaffold.error

class AppUpdateRequiredException(
    private val flag: String,
    detail: String? = null,
    cause: Throwable? = null
) : RuntimeException("flag=$flag; ${detail ?: ""}", cause) {

    companion object {
        fun create(flag: String, detail: String?) = AppUpdateRequiredException(flag, detail)
    }
}
