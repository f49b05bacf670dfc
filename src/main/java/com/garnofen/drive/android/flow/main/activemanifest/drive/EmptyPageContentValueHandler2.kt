/*
 * No-op String handler; any value given to it is dropped.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

internal object EmptyPageContentValueHandler2 : (String) -> Unit {

    override fun invoke(value: String) {
        // Ignores the value.
    }
}
