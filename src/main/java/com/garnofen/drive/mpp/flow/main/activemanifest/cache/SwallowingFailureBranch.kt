/*
 * Runs a suspending block, and logs whatever it throws instead of passing it on.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import com.garnofen.drive.mpp.util.log.Axe

/**
 * Runs block and swallows any failure, logging it under tag, so a cache write or clear never
 * fails its caller.
 */
internal suspend fun swallowingFailureBranch(tag: String, block: suspend () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // Every Throwable ends here and is not rethrown.
        Axe.logError(tag, e)
    }
}
