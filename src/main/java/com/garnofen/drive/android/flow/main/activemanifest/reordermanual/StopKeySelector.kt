/*
 * Keys each stop by its id, which lazy lists require unique.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import app.core.Stop

internal object StopKeySelector : (Stop) -> Any {
    override fun invoke(stop: Stop): Any = stop.id
}
