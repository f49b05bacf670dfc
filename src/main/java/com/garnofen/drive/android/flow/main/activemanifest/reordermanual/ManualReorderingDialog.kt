/*
 * Builds the manual reordering dialog. It first stores the manager's current manifest in the
 * shared reordering state. It then returns a dialog whose page composer can close it through an
 * exit callback.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.ui.dialog.BaseComposeDialog
import app.core.MapRibComponent
import java.lang.ref.WeakReference

object ManualReorderingDialog {

    fun newInstance(manager: ManifestManager, base: MapRibComponent): BaseComposeDialog {

        base.reorderingState().setManifest(manager.currentManifest())

        // Set once the dialog exists; the exit listener dismisses it through this reference
        var dialog: WeakReference<BaseComposeDialog>? = null
        // If exit fires before the dialog is assigned, nothing happens. The weak reference stops
        // this callback, held by the composer, from keeping the dialog alive.
        val onExitListener: () -> Unit = {
            dialog?.get()?.dismiss()
        }
        val pageComposer = ManualReorderingPageComposer.create(base.reorderingViewModel(), onExitListener)
        // The composer is created outside the content lambda, so each recomposition reuses it.
        return BaseComposeDialog.create {
            pageComposer.ManualReorderingDialog()
        }.also { dialog = WeakReference(it) }
    }
}
