/*
 * Shows a camera preview with capture and gallery buttons and passes one photo result to the
 * callback given to newInstance. initialiseView creates a PixCameraManager for the view, wires up
 * the buttons and, in the background, deletes old captures from the shared capture folder.
 * Captures, gallery picks, camera shutdown and destruction all report through invokeResult.
 * invokeResult calls the callback at most once and then drops it, so any later cancellation after
 * a delivered photo is ignored.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.core.GalleryPicker
import app.core.PixLayoutBinding
import app.core.StoragePath
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixResult as PixSelectorResult
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.scaffold.rx.AndroidSchedulerProvider
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.ui.dialog.TransientDialog
import com.pelmerix.powdroid.activity.BaseMajorActivity
import java.io.File
import java.util.Date
import java.util.Optional

class PixViewerDialog : TransientDialog() {

    private var cameraManager: PixCameraManager? = null
    private var onResult: ((PixSelectorResult) -> Unit)? = null
    override val dialogType = 1

    /**
     * Reports a cancellation if nothing has been delivered yet and releases the camera. Errors are
     * swallowed so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            cancelCamera()
        } catch (ig: Exception) {
            // NOP
        }
        super.onDestroy()
    }

    private val storagePath = StoragePath("Pictures/northlane/temp/pod-photo/Northlane")

    private fun deleteStaleFiles(context: Context) {
        // Deletes direct entries of the capture folder last modified more than maxAge milliseconds
        // ago.
        fun deleteBy(maxAge: Long) {
            val now = Date().time
            val dir = File("/storage/emulated/0/" + storagePath.path())
            dir.listFiles()
            // listFiles gives null when the folder is missing or unreadable, and the loop is then
            // skipped.
            dir.listFiles()?.forEach {
                val age = now - it.lastModified()
                if (age > maxAge) {
                    it.delete()
                }
            }
        }
        try {
            // 300000 ms is five minutes.
            deleteBy(300000)
        } catch (exc: Exception) {
            Axe.logError("PixVD-clup-err", exc)
        }
    }

    override val layoutId = R.layout.pix_viewer_scene

    override fun initialiseView(v: View, savedInstanceState: Bundle?) {

        fun onGalleryClick(vw: View) {
            activity?.let {
                GalleryPicker.pick(it as BaseMajorActivity) {
                    finishWithUri(it)
                }
            }
        }

        fun onCaptureClick(cu: PixLayoutBinding, vw: View) {
            // The spinner replaces the button only when a capture really started; hiding the
            // button also blocks further taps while that capture runs.
            if (cameraManager?.capture() != true) return
            try {
                cu.progress.visibility = View.VISIBLE
                cu.captureButton.visibility = View.GONE
            } catch (ig: Exception) {
                // NOP
            }
        }

        val cu = PixLayoutBinding.bind(v)
        cameraManager?.release()
        cameraManager = PixCameraManager(requireContext(),
                storagePath,
                this::handleResultFromCamera,
                {
                    // Runs when the manager is released; cancelCamera then reports a cancellation
                    // unless a result has already been delivered.
                    cancelAndDismiss("CameraManager-TERMINATE")
                }
        ).also {
            it.start(viewLifecycleOwner, cu)
        }
        cu.also {
            it.captureButton.setOnClickListener {
                onCaptureClick(cu, it)
            }
            it.galleryButton.setOnClickListener {
                onGalleryClick(it)
            }
        }
        // The cleanup runs on the io scheduler, which keeps file deletion off the main thread.
        context?.let { context ->
            AndroidSchedulerProvider.getDefaultAndroidSchedulerProvider().io().scheduleImmediately {
                deleteStaleFiles(context)
            }
        }
    }

    /**
     * True only while a callback is still waiting for a result.
     */
    override val hasContent: Boolean
        get() = onResult != null

    private fun cancelAndDismiss(debugLog: String) {
        cancelCamera()
        dismiss()
    }

    /**
     * Releasing the manager fires its onClosed, which re-enters this method through
     * cancelAndDismiss. By then the callback is already consumed and the manager's active flag is
     * cleared, so the inner pass only clears the field and dismisses.
     */
    private fun cancelCamera() {
        invokeResult(PixSelectorResult.CancelledResult.INSTANCE)
        cameraManager?.let {
            it.release()
            cameraManager = null
        }
    }

    private fun invokeResult(result: PixSelectorResult) {
        onResult?.let {
            it.invoke(result)
            onResult = null
        }
    }

    /**
     * Both camera outcomes, a photo or a cancellation, close the dialog.
     */
    private fun handleResultFromCamera(result: PixSelectorResult) {
        invokeResult(result)
        dismiss()
    }

    /**
     * An empty Optional, meaning nothing was picked, leaves the dialog open.
     */
    private fun finishWithUri(result: Optional<Uri>) {
        if (result.isPresent) {
                invokeResult(PixSelectorResult.PixPhotoResult(result.get(), false))
                dismiss()
        }
    }

    companion object {

        /**
         * A dialog built any other way has no callback, so hasContent is false and its results are
         * dropped.
         */
        fun newInstance(callback: (PixSelectorResult) -> Unit): PixViewerDialog {
            val fragment = PixViewerDialog()
            fragment.onResult = callback
            return fragment
        }

    }

}
