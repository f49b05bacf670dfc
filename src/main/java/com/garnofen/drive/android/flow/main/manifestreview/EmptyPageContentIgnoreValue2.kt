package com.garnofen.drive.android.flow.main.manifestreview

/**
 * Accepts a string and does nothing with it, for callbacks whose input can be ignored.
 */
internal object EmptyPageContentIgnoreValue2 : (String) -> Unit {

    override fun invoke(s: String) {
        // The value is ignored.
    }
}
