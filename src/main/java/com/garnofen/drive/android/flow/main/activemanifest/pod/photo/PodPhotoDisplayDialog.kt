/*
 * Shows a list of PodPhoto entries one at a time, with date, optional description and
 * previous/next navigation. The list is filled through setPhotos before the view exists, and
 * initialiseView dismisses when it is empty. Otherwise it creates the cache and downloader, wires
 * debounced buttons and binds the last photo. Each bind records currentIndex, refreshes text and
 * navigation, and loads the image from PodPhotoCache or, failing that, from photo.url, caching the
 * download. Button subscriptions and the list are cleared in onDestroy.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.core.InstantFormatter
import app.core.InstantTimePoint
import app.core.PodPhoto
import app.core.PodPhotoDisplayBinding
import org.apache.commons.lang3.StringUtils
import app.core.ToggleViewModel
import app.core.WeakContext
import app.core.show as setViewConditionallyVisible
import com.bumptech.glide.Glide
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

class PodPhotoDisplayDialog : TransientDialog() {

  companion object {
    fun newInstance(
      photos: List<PodPhoto>,
    ): PodPhotoDisplayDialog {
      return PodPhotoDisplayDialog().apply {
        setPhotos(photos)
      }
    }
  }

  private val viewDisposables = MixedDisposableHolder()

  private val photos = mutableListOf<PodPhoto>()
  private val photoState = ToggleViewModel()

  /**
   * Stays -1 until a photo is bound; prev and next step from this position.
   */
  private var currentIndex: Int = -1
  private var imageCache: PodPhotoCache? = null
  private var imageDownloader: PodImageDownloader? = null

  private var binding: PodPhotoDisplayBinding? = null

  override val layoutId: Int
    get() = R.layout.pod_photo_display_dialog
  override val dialogType = 1

  override fun onDestroy() {
    super.onDestroy()

    photos.clear()

    viewDisposables.clear()
  }

  override fun initialiseView(view: View, savedInstanceState: Bundle?) {
    photoState.resetFlags()

    if (photos.isEmpty()) {
      // no photos found
      dismiss()
      return
    }

    val context = WeakContext(requireContext())

    imageCache = PodPhotoCache(context)
    imageDownloader = PodImageDownloader()

    val binding = PodPhotoDisplayBinding.bind(view).also {
      this.binding = it

      it.viewModel = photoState
      it.lifecycleOwner = viewLifecycleOwner
    }

    viewDisposables.addDisposable(
      binding.closeButton.onDebounceClick {
        dismiss()
      }
    )

    viewDisposables.addDisposable(
      binding.prevButton.onDebounceClick {
        // getOrNull makes a step past either end of the list a no-op.
        photos.getOrNull(currentIndex - 1)?.let(::bindPhotoDetails)
      }
    )

    viewDisposables.addDisposable(
      binding.nextButton.onDebounceClick {
        photos.getOrNull(currentIndex + 1)?.let(::bindPhotoDetails)
      }
    )

    // Viewing starts on the last photo of the list.
    photos.lastOrNull()?.let(::bindPhotoDetails)
  }

  override val hasContent: Boolean
    get() = photos.isNotEmpty()

  fun setPhotos(items: List<PodPhoto>) {
    photos.clear()
    photos.addAll(items)
  }

  private suspend fun getPhotoImageContent(photo: PodPhoto): ByteArray? {
    // Returns null when the photo is not cached and either has no url or the download yields
    // nothing.
    val localContent = imageCache?.loadPhoto(photo.id, photo.format)

    if (localContent != null) {
      // got from local cache
      return localContent
    } else {
      val url = photo.url ?: return null
      val remoteContent = imageDownloader?.getRemoteImageContent(url) ?: return null

      // got from remote, save to cache for the next time use
      imageCache?.storePhoto(photo.id, photo.format, remoteContent)

      return remoteContent
    }
  }

  private fun populatePhotoImage(photo: PodPhoto, imageContainer: FrameLayout) {
    val localContext = context ?: return

    // Cache reads and downloads run on the IO dispatcher; only the ImageView creation and
    // container swap are posted to Main.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val cachedPngBytes = getPhotoImageContent(photo)

        photoState.enabledFlag.value = false
        // The disabled flag is true when no image bytes were found for this photo.
        photoState.disabledFlag.value = cachedPngBytes == null

        if (cachedPngBytes != null) {
          CoroutineScope(Dispatchers.Main).launch {
            val imageView = ImageView(localContext)
            Glide.with(imageView.context).load(cachedPngBytes).into(imageView)

            // update the container
            imageContainer.removeAllViews()
            imageContainer.addView(imageView)
          }
        }
      } catch (e: Exception) {
        // Any failure in loading, downloading or caching is logged and leaves the container
        // unchanged.
        Axe.logError("SDD-PSI", e)
      }
    }
  }

  private fun bindPhotoDetails(photo: PodPhoto) {
    // indexOf returns the first equal entry, so duplicates resolve to the earlier position.
    currentIndex = photos.indexOf(photo)

    binding?.apply {
      val description = photo.description

      // A null or blank description hides both the container and the text.
      if (description == null || StringUtils.isBlank(description)) {
        descriptionContainer.visibility = View.GONE
        this.description.visibility = View.GONE
      } else {
        descriptionContainer.visibility = View.VISIBLE
        this.description.visibility = View.VISIBLE
        this.description.text = description
      }

      val timestamp = photo.timestamp
      // An InstantTimePoint supplies its Instant directly; any other timestamp is rebuilt from its
      // epoch milliseconds.
      dateText.text = InstantFormatter.formatDateTime(
        when (timestamp) {
          is InstantTimePoint -> timestamp.instant
          else -> Instant.ofEpochMilli(timestamp.epochMillis)
        },
      )

      // With three photos, index 0 shows only next, index 1 shows both and index 2 shows only
      // prev; a single photo hides both and the nav container.
      val showPrevButton = currentIndex > 0
      prevButton.setViewConditionallyVisible(showPrevButton)

      // The lower bound keeps next hidden when indexOf gave -1.
      val showNextButton = (currentIndex >= 0) and (currentIndex < photos.size - 1)
      nextButton.setViewConditionallyVisible(showNextButton)

      navContainer.setViewConditionallyVisible(showPrevButton or showNextButton)

      populatePhotoImage(photo, imageContainer)
    }
  }

}
