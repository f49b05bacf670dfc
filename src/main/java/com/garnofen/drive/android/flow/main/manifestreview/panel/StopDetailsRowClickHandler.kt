/*
 * Click callback object that forwards each invocation to onClick.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

class StopDetailsRowClickHandler(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
