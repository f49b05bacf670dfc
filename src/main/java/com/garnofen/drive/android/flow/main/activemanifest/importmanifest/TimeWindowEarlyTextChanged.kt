/*
 * A text-change callback for the early time field that ignores its input.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

internal object TimeWindowEarlyTextChanged : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
