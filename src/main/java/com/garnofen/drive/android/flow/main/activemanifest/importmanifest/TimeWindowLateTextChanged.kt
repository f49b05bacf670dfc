/*
 * A text-change callback for the late time field that ignores its input.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

internal object TimeWindowLateTextChanged : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
