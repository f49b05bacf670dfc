/*
 * A dialog fragment shows a stored PodSignature: the signer note, a formatted date and the
 * signature image. create stores the signature. initialiseView dismisses if none is set; otherwise
 * it builds an image cache and a downloader, binds the view model, fills the text fields and
 * starts the image load. The load runs on an IO coroutine: it checks the cache, downloads by URL
 * on a miss, stores the bytes and posts loading and empty states. It then switches to the main
 * thread to decode the bitmap and place it in the container. onDestroy clears the signature and
 * the click subscriptions.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.signature

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.core.InstantFormatter
import app.core.InstantTimePoint
import app.core.PodSignature
import core.SignatureDisplayBinding
import core.SignatureDisplayViewModel
import app.core.SignatureImageCache
import app.core.WeakContext
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.PodImageDownloader
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.ui.dialog.TransientDialog
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

class SignatureDisplayDialog : TransientDialog() {

  companion object {

    fun create(signature: PodSignature): SignatureDisplayDialog {
      val dialog = SignatureDisplayDialog()
      dialog.setSignature(signature)
      return dialog
    }
  }

  private val viewDisposables = MixedDisposableHolder()

  private var signature: PodSignature? = null

  private var imageCache: SignatureImageCache? = null

  private var downloader: PodImageDownloader? = null

  /**
   * Created with the fragment, not the view, so initialiseView resets it for each new view.
   */
  private val viewModel = SignatureDisplayViewModel()

  override val layoutId = R.layout.signature_display_dialog

  private fun setSignature(signature: PodSignature) {
    this.signature = signature
  }

  override val dialogType = 1

  override fun initialiseView(view: View, savedInstanceState: Bundle?) {
    viewModel.reset()

    val sig = signature
    // The signature is only set through create, so a dialog built any other way closes at once.
    if (sig == null) {
      dismiss()
      return
    }

    val context = WeakContext(requireContext())
    imageCache = SignatureImageCache(context)
    downloader = PodImageDownloader()

    val binding = SignatureDisplayBinding.bind(view)
    binding.setViewModel(viewModel)
    binding.setLifecycleOwner(viewLifecycleOwner)

    viewDisposables.attachDisposable(
      binding.closeButton.onDebounceClick { dismiss() }
    )

    val note = sig.signedBy
    // A null or blank signedBy hides both the label and the text instead of leaving an empty
    // field.
    if (note != null && !note.isBlank()) {
      binding.noteText.setText(note)
    } else {
      binding.noteLabel.visibility = View.GONE
      binding.noteText.visibility = View.GONE
    }

    val timestamp = sig.timestamp
    // An InstantTimePoint already holds its Instant; any other time point is converted from its
    // epoch milliseconds.
    val instant = if (timestamp is InstantTimePoint) {
      timestamp.instant
    } else {
      Instant.ofEpochMilli(timestamp.epochMillis)
    }

    val dateText = InstantFormatter.formatDateTime(instant)
    binding.dateText.setText(dateText)

    populateSignatureImage(sig, binding.imageContainer)
  }

  override fun onDestroy() {
    super.onDestroy()
    signature = null
    viewDisposables.clear()
  }

  override val hasContent: Boolean
    get() = signature != null

  private fun populateSignatureImage(signature: PodSignature, imageContainer: FrameLayout) {
    // If the fragment is detached, context is null and no load is started.
    val localContext = context ?: return

    // Loads the image in the background; the decoded bitmap is attached on the main thread.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val cachedPngBytes = getSignatureImageContent(signature)

        // postValue is used because this runs on an IO thread; empty is true only when neither the
        // cache nor the download gave bytes.
        viewModel.imageLoadingState().postValue(false)
        viewModel.imageEmptyState().postValue(cachedPngBytes == null)

        if (cachedPngBytes != null) {
          // Decoding here and adding the view must happen on the main thread, so this hops back
          // from IO.
          CoroutineScope(Dispatchers.Main).launch {
            val bitmap = BitmapFactory.decodeByteArray(
              cachedPngBytes, 0, cachedPngBytes.size
            )

            val imageView = ImageView(localContext).apply {
              setImageBitmap(bitmap)
            }
            // Clearing first leaves the container holding exactly one ImageView, even if it is
            // filled again.
            imageContainer.removeAllViews()
            imageContainer.addView(imageView)
          }
        }
      } catch (e: Exception) {
        // Failures in the fetch or the state updates are logged under this tag, and the container
        // is left unchanged.
        Axe.logError("SDD-PSI", e)
      }
    }
  }

  /**
   * Looks in the cache first, falls back to downloading from the signature's URL, and stores a
   * successful download for later use.
   */
  private suspend fun getSignatureImageContent(signature: PodSignature): ByteArray? {
    val cache = imageCache
    val cached = cache?.get(signature)
    if (cached != null) {
      return cached
    }

    // Without a URL nothing can be downloaded, so a cache miss returns null and the dialog shows
    // its empty state.
    val imageUrl = signature.url ?: return null
    val imageDownloader = downloader

    val imageBytes = if (imageDownloader == null) {
      null
    } else {
      imageDownloader.getRemoteImageContent(imageUrl)
    }

    if (imageBytes != null) {
      // Only non-null downloads are cached, under signature.id, so a failed download is tried
      // again on the next display.
      imageCache?.put(signature.id, imageBytes)
    }

    return imageBytes
  }
}
