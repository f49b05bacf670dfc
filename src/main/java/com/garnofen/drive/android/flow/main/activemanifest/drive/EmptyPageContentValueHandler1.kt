/*
 * String handler that discards every value passed to it.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

internal object EmptyPageContentValueHandler1 : (String) -> Unit {

    override fun invoke(value: String) {
        // Ignores the value.
    }
}
