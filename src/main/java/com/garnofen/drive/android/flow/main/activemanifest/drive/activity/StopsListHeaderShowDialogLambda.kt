/*
 * Opens the order dialog by setting stopListComposer.showOrderDialog to true;
 * OrderActivityHideDialogLambda sets it back.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

/** Lambda for showing order dialog. */
internal class StopsListHeaderShowDialogLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
) : () -> Unit {
    override fun invoke() {
        stopListComposer.showOrderDialog.value = true
    }
}
