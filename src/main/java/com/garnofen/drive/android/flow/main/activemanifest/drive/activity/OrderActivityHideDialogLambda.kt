/*
 * Closes the order dialog by writing false to stopListComposer.showOrderDialog, the flag that
 * StopsListHeaderShowDialogLambda sets to true.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

/** Lambda for hiding order activity dialog. */
internal class OrderActivityHideDialogLambda(
    private val stopListComposer: ActiveManifestStopListComposer,
) : () -> Unit {
    override fun invoke() {
        stopListComposer.showOrderDialog.value = false
    }
}
