/*
 * Dialog base that removes itself when it has nothing to show. Subclasses report hasContent, and
 * when it is false onCreateDialog schedules a dismiss 50 ms later on the main scheduler.
 */
package com.garnofen.drive.ui.dialog

import android.app.Dialog
import android.os.Bundle
import app.core.runDelayed
import com.garnofen.drive.mpp.util.log.Axe
import com.pelmerix.powdroid.scaffold.SchedulerProvider

abstract class TransientDialog : BaseDialog() {

    abstract val hasContent: Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A dialog without content closes itself shortly after being created
        if (!hasContent) {
            runDelayed(SchedulerProvider.mainScheduler, 50L) {
                try {
                    // Any exception thrown by dismiss is caught, so the delayed task cannot crash.
                    dialog.dismiss()
                } catch (e: Exception) {
                    Axe
                }
            }
        }
        return dialog
    }
}
