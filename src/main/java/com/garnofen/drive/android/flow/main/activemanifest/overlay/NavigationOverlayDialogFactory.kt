/*
 * Builds and shows the two SmallTipDialogs used while asking about the navigation overlay. The
 * instruction dialog has one confirm action. The option dialog reports accept or decline to a
 * single Boolean callback. Each method creates its dialog and shows it at once on the given
 * FragmentManager under a fixed tag, then returns the shown instance.
 */
package com.garnofen.drive.android.flow.main.activemanifest.overlay

import android.os.Build
import androidx.fragment.app.FragmentManager
import app.core.RouteAction
import com.garnofen.drive.R
import com.garnofen.drive.ui.dialog.SmallTipDialog

internal object NavigationOverlayDialogFactory {

    /**
     * Show navigation overlay instruction dialog
     *
     * @param fragmentManager Fragment manager
     * @param onConfirm Callback executed when user confirm
     * @return SmallTipDialog Instance
     */
    fun showNavigationOverlayInstructionDialog(
        fragmentManager: FragmentManager,
        onConfirm: () -> Unit
    ): SmallTipDialog {
        // Android 11 (API 30, VERSION_CODES.R) and later get a different message text than older
        // versions.
        val messageRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            R.string.navigationOverlay_instruction_message_android11
        } else {
            R.string.navigationOverlay_instruction_message_default
        }

        val dialog = SmallTipDialog.create(
            imageRes = R.drawable.img_display_over_other_apps,
            titleBinder = RouteAction.fromResource(R.string.navigationOverlay_instruction_title),
            messageBinder = RouteAction.fromResource(messageRes),
            okAction = onConfirm
        ).apply { isCancelable = false }

        // Each method uses its own fixed tag, which keeps the two dialogs apart in the
        // FragmentManager.
        dialog.show(fragmentManager, "NavigationOverlayInstruction")
        return dialog
    }

    /**
     * Show navigation overlay option dialog
     *
     * @param fragmentManager Fragment manager
     * @param responseCallback Callback executed when user either accept or decline
     * @return SmallTipDialog Instance
     */
    fun showNavigationOverlayOptionDialog(
        fragmentManager: FragmentManager,
        responseCallback: (Boolean) -> Unit
    ): SmallTipDialog {
        val dialog = SmallTipDialog.create(
            imageRes = null,
            titleBinder = RouteAction.fromResource(R.string.navigationOverlay_option_title),
            messageBinder = RouteAction.fromResource(R.string.navigationOverlay_option_message),
            okAction = { responseCallback.invoke(true) },
            cancelAction = { responseCallback.invoke(false) },
            showNegativeButton = true,
            okBinder = RouteAction.fromResource(R.string.navigationOverlay_option_positiveButton),
            negativeBinder = RouteAction.fromResource(R.string.navigationOverlay_option_negativeButton)
        ).apply { isCancelable = true }

        dialog.show(fragmentManager, "NavigationOverlayOption")
        return dialog
    }
}
