/*
 * Hosts a photo picker, previews the chosen photo and hands it to a caller-supplied callback as a
 * CapturedPhoto. As soon as the view is set up it opens a PixViewerDialog as a child dialog. A
 * photo result becomes the selection and is previewed with Glide, while a cancel closes this
 * dialog too. Redo reopens the picker, Done turns the selection and typed description into a
 * CapturedPhoto before dismissing, and Cancel only dismisses.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import app.core.CapturedPhoto
import app.core.PhotoSource
import com.bumptech.glide.Glide
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixResult
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixViewerDialog
import com.garnofen.drive.ui.dialog.TransientDialog
import com.garnofen.drive.util.rx.MixedDisposableHolder
import java.util.UUID

class PodPhotoCaptureDialog : TransientDialog() {

  companion object {
    /**
     * Attaches the callback before the dialog is shown, so hasContent is true from the start.
     */
    fun newInstance(
      callback: (CapturedPhoto) -> Unit,
    ): PodPhotoCaptureDialog {
      return PodPhotoCaptureDialog().apply {
        setCallback(callback)
      }
    }
  }

  private val viewDisposables = MixedDisposableHolder()
  /**
   * While this is null, processPhoto returns without building a photo.
   */
  private var callback: ((CapturedPhoto) -> Unit)? = null

  private var previewImage: ImageView? = null
  private var descriptionInput: EditText? = null
  /**
   * Stays null until the picker returns a photo, in which case Done only dismisses.
   */
  private var selectedItem: PixResult? = null

  override val layoutId: Int
    get() = R.layout.pod_photo_capture_dialog
  override val dialogType = 1

  override fun onDestroy() {
    // Dropping the reference here means a destroyed dialog no longer holds the caller's lambda.
    callback = null
    viewDisposables.clear()
    super.onDestroy()
  }

  override fun initialiseView(view: View, savedInstanceState: Bundle?) {
    val redoButton = view.findViewById<View>(R.id.podPhotoCapture_redoButton)!!
    val cancelButton = view.findViewById<View>(R.id.podPhotoCapture_cancelButton)!!
    val doneButton = view.findViewById<View>(R.id.podPhotoCapture_doneButton)!!

    previewImage = view.findViewById(R.id.podPhotoCapture_selectedPhoto_preview)
    descriptionInput = view.findViewById(R.id.podPhotoCapture_description)

    redoButton.setOnClickListener(::onRedoClick)
    doneButton.setOnClickListener(::onDoneClick)
    cancelButton.setOnClickListener(::onCancelClick)

    // The picker opens immediately, so the dialog starts on selection rather than on an empty
    // preview.
    showPixSelectorLayout()
  }

  override val hasContent: Boolean
    get() = callback != null

  fun setCallback(callback: ((CapturedPhoto) -> Unit)?) {
    this.callback = callback
  }

  private fun showError(message: String) {
    // Skipped when no activity is attached; the toast is posted to the UI thread.
    val activity = activity ?: return
    activity.runOnUiThread {
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
  }

  private fun showPixSelectorLayout() {
    // Each call shows a fresh picker; a photo result replaces selection and preview, and a null
    // result changes nothing.
    PixViewerDialog.newInstance { result ->
      when (result) {
        is PixResult.PixPhotoResult -> {
          selectedItem = result
          loadPreview(result)
        }
        is PixResult.CancelledResult -> dismiss()
        null -> {}
      }
    }.show(childFragmentManager, "PixSelector")
  }

  private fun loadPreview(result: PixResult.PixPhotoResult) {
    previewImage?.let { preview ->
      Glide.with(preview.context).load(result.uri).into(preview)
    }
  }

  private fun onRedoClick(view: View) {
    showPixSelectorLayout()
  }

  private fun onDoneClick(view: View) {
    // Dismiss runs with or without a selection, so Done with nothing picked acts like Cancel.
    selectedItem?.let(::handleSelection)
    dismiss()
  }

  private fun onCancelClick(view: View) {
    dismiss()
  }

  private fun handleSelection(result: PixResult) {
    when (result) {
      is PixResult.PixPhotoResult -> processPhoto(result)
      is PixResult.CancelledResult -> dismiss()
    }
  }

  private fun processPhoto(result: PixResult.PixPhotoResult) {
    val activity = activity ?: return
    // A missing activity or callback ends processing without any message.
    val callback = callback ?: return

    val path = result.uri.path
    // A URI without a path is dropped silently.
    if (path != null) {
      val format = PodPhotoCache.imageFormatOf(activity, result.uri)
      if (format == null) {
        // The toast is shown instead of the callback, and onDoneClick still dismisses the dialog
        // afterwards.
        showError("Cannot process photo - invalid image format")
      } else {
        // Each capture gets a new random id; the description is the text as typed, possibly empty,
        // and null only if the input view is missing.
        val pod = CapturedPhoto(
          id = UUID.randomUUID().toString(),
          source = PhotoSource(result.uri),
          format = format,
          description = descriptionInput?.text?.toString(),
        )

        callback.invoke(pod)
      }
    }
  }

}
