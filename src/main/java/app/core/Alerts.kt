/*
 * Four ways to tell the driver something. showStatusError also takes the failed status and edit,
 * and either of them may be null.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * Where the active manifest's main scene shows what it has to tell the driver: a message, a
 * toast, a dialog, or a stop status change that failed.
 */
interface Alerts {
    fun showMessage(message: String)

    fun showToast(message: String)

    fun showDialog(message: String)

    fun showStatusError(error: String, status: MaStatusCode?, edit: String?)
}
