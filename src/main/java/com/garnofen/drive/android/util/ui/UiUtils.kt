/*
 * Groups stateless UI helpers. runDelayedSafely wraps runDelayed, which wraps the block in
 * DelayedRunnable and hands it to View.postDelayed.
 */
package com.garnofen.drive.android.util.ui

import android.view.View
import androidx.compose.runtime.Composable
import app.core.ColorFactory
import app.core.InstantFormatter
import app.core.RouteAction
import androidx.compose.ui.res.stringResource
import java.util.Random

object UiUtils {

    /**
     * This is a Lazy wrapper, not a Random itself: callers read value, and the seed is the epoch
     * time at first access.
     */
    val rand = lazy { Random(InstantFormatter.currentEpochTime()) }

    fun parseColor(hexColor: String): Long {
        // The caller passes the hex digits without '#', e.g. "FF0000" becomes "#FF0000"; malformed
        // input makes Color.parseColor throw.
        return ColorFactory.fromArgb(android.graphics.Color.parseColor("#$hexColor"))
    }

    @Composable
    fun convertResourceStringToString(name: RouteAction): String {
        return if (name.isResource()) {
            stringResource(name.resourceId())
        } else {
            name.text()
        }
    }

    fun runDelayed(view: View, delay: Long, block: () -> Unit) {
        view.postDelayed(DelayedRunnable(block), delay)
    }

    fun runDelayedSafely(view: View, delay: Long, block: () -> Unit) {
        try {
            runDelayed(view, delay, block)
        } catch (e: Exception) {
            // Failures to post the block are ignored.
        }
    }
}
