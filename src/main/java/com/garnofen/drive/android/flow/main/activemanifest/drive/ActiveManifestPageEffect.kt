/*
 * Effect that finds the Activity behind the stored Context and passes it to
 * ActivityHelper.configure, doing nothing if no Activity is found.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import android.content.Context
import app.core.ActivityHelper
import app.core.findActivity
import kotlinx.coroutines.CoroutineScope

internal class ActiveManifestPageEffect(
    private val context: Context,
) {

    suspend operator fun CoroutineScope.invoke() {
        context.findActivity()?.let { ActivityHelper.configure(it) }
    }
}
