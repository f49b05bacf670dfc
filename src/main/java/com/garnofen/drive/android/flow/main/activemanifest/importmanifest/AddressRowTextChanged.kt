/*
 * A text-change callback that ignores every string it receives.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

internal object AddressRowTextChanged : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
