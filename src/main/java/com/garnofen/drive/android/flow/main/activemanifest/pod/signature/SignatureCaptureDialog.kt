/*
 * A dialog fragment lets the user draw a signature and optionally type a name, then passes the
 * result as a PodNote to a callback the caller supplies. create stores the callback before the
 * dialog is shown. initialiseView binds the layout, connects the pad's events to a
 * LoadingViewModel and registers debounced clear, submit and cancel clicks in a disposable holder.
 * Submitting renders the pad as a 600x600 PNG, builds the note, invokes the callback and
 * dismisses. onDestroy drops the callback and clears the subscriptions.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.signature

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.core.LoadingViewModel
import com.github.gcacace.signaturepad.views.SignaturePad.OnSignedListener
import app.core.PodNote
import app.core.SignatureCaptureBinding
import com.garnofen.drive.mpp.util.ui.ImageFormat
import com.garnofen.drive.ui.dialog.TransientDialog
import com.garnofen.drive.ui.widget.SignaturePadView
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.garnofen.drive.R
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import java.io.ByteArrayOutputStream

class SignatureCaptureDialog : TransientDialog() {

  companion object {

    /**
     * Static factory; the callback may be null, in which case submitting delivers nothing and
     * hasContent is false.
     */
    fun create(callback: ((PodNote) -> Unit)?): SignatureCaptureDialog {
      val dialog = SignatureCaptureDialog()
      dialog.setCaptureCallback(callback)
      return dialog
    }
  }

  /**
   * Collects the click subscriptions made in initialiseView so onDestroy can dispose of them
   * together.
   */
  private val viewDisposables = MixedDisposableHolder()

  private var captureCallback: ((PodNote) -> Unit)? = null

  override val layoutId = R.layout.signature_capture_dialog

  override val dialogType = 1

  override fun initialiseView(view: View, savedInstanceState: Bundle?) {
    val viewBinding = SignatureCaptureBinding.bind(view)
    val viewModel = LoadingViewModel()
    viewBinding.viewModel = viewModel
    viewBinding.lifecycleOwner = viewLifecycleOwner

    val signaturePad = viewBinding.signaturePad
    signaturePad.setOnSignedListener(SignaturePadListener(viewModel))

    viewDisposables.attachDisposable(
      viewBinding.clearButton.onDebounceClick { signaturePad.clear() }
    )

    viewDisposables.attachDisposable(
      viewBinding.submitButton.onDebounceClick {
        // The note is delivered before dismiss is called, since onDestroy later sets the callback
        // to null.
        submitSignature(viewBinding.signaturePad, viewBinding.nameInput)
        dismiss()
      }
    )

    viewDisposables.attachDisposable(
      viewBinding.cancelButton.onDebounceClick { dismiss() }
    )
  }

  override fun onDestroy() {
    captureCallback = null
    viewDisposables.clear()
    super.onDestroy()
  }

  /**
   * True only while a capture callback is held, which create sets and onDestroy clears.
   */
  override val hasContent: Boolean
    get() = captureCallback != null

  private fun submitSignature(pad: SignaturePadView, nameInput: EditText) {
    // Any exception from rendering, reading the name or the callback is caught and dropped, so the
    // submit handler still reaches dismiss.
    try {
      val signatureBytes = renderPng(pad)
      val receiverName = nameInput.text
      // A null, empty or whitespace-only name such as "  " becomes null, so the note carries no
      // receiver name.
      val presetReceiverName = if (receiverName != null && !receiverName.isBlank()) {
        receiverName.toString()
      } else {
        null
      }
      captureCallback?.invoke(
        PodNote(ImageFormat.PNG, signatureBytes, presetReceiverName)
      )
    } catch (t: Exception) {}
  }

  private fun renderPng(view: SignaturePadView): ByteArray {
    val signatureBitmap = view.getSignatureBitmap(false)
    // Scales to a fixed 600x600 whatever the pad's aspect ratio, with bilinear filtering on.
    val scaledBitmap = Bitmap.createScaledBitmap(signatureBitmap, 600, 600, true)

    // use closes the stream once toByteArray has produced its own array.
    ByteArrayOutputStream().use { stream ->
      scaledBitmap.compress(Bitmap.CompressFormat.PNG, 4, stream)
      val byteArray = stream.toByteArray()
      return byteArray
    }
  }

  /**
   * Maps pad events onto the view model's loading flag: true once a stroke starts or a signature
   * is complete, false after the pad is cleared.
   */
  private class SignaturePadListener(
    private val viewModel: LoadingViewModel
  ) : OnSignedListener {

    override fun onSigned() {
      viewModel.setLoading(true)
    }

    override fun onStartSigning() {
      viewModel.setLoading(true)
    }

    override fun onClear() {
      viewModel.setLoading(false)
    }
  }

  private fun setCaptureCallback(callback: ((PodNote) -> Unit)?) {
    captureCallback = callback
  }
}
