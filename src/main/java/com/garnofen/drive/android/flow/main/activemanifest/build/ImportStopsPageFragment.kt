/*
 * Shows the import page of the manifest builder and routes its four buttons to callbacks its owner
 * supplies. Two buttons run the import callback directly. The other two ask importAllowed first
 * and open a pro-only dialog when it answers false; that dialog's confirm button calls
 * onFindOutMore. Click subscriptions are tied to the view lifecycle through the binder bound in
 * bindViews.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build

import androidx.annotation.LayoutRes
import app.core.DialogFactory
import app.core.ImportStopsPageBinding
import com.garnofen.drive.R
import com.garnofen.drive.util.rx.LifecycleBinder
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class ImportStopsPageFragment : BuildFragmentBase() {
  @get:LayoutRes
  override val layoutId = R.layout.page_manifest_builder_import_stops
  /**
   * Null until setCallbacks runs; while a callback is null, the buttons that use it do nothing.
   */
  private var importAllowed : (() -> Boolean)? = null
  /**
   * Bound to viewLifecycleOwner in bindViews before any subscription is added.
   */
  private val disposables = LifecycleBinder()
  private var onFindOutMore : (() -> Unit)? = null
  private var onImportStops : (() -> Unit)? = null

  fun setCallbacks(
    onImportStops : (() -> Unit)?,
    importAllowed : (() -> Boolean)?,
    onFindOutMore : (() -> Unit)?
  ) {
    this.onImportStops = onImportStops
    this.importAllowed = importAllowed
    this.onFindOutMore = onFindOutMore
  }

  // Shows the pro-only dialog when file import is not allowed.
  fun importIfAllowed() {
    // Only an explicit false opens the dialog. A true result, or a null callback (which gives
    // null), shows nothing here.
    if (importAllowed?.invoke() == false) {
      showFileImportOnlyAvailableInProDialog()
    }
  }

  private fun runImport() {
    onImportStops?.invoke()
  }

  private fun showFileImportOnlyAvailableInProDialog() {
    // Shown on the child fragment manager under a fixed tag. Its neutral button just closes the
    // dialog, and the confirm button goes to onFindOutMore.
    DialogFactory.create(
        R.string.fileImport_onlyAvailableInPro_message,
        R.string.fileImport_onlyAvailableInPro_title,
        okStringResId = R.string.fileImport_onlyAvailableInPro_findOutMore,
        okCallback = { onFindOutMore?.invoke() },
        neutralStringResId = R.string.ok)
        .show(childFragmentManager, "FileImportOnlyAvailableInProDialog")
  }

  override fun bindViews() {
    disposables.bind(viewLifecycleOwner)
    ImportStopsPageBinding.bind(pageView()).run {
      disposables += putStopsHereBtn.onDebounceClick { runImport() }
      disposables += importFromUriBtn.onDebounceClick { runImport() }
      disposables += importFromFilesBtn.onDebounceClick { importIfAllowed() }
      disposables += openInAppBtn.onDebounceClick { importIfAllowed() }
    }
  }
}

/** Ties a click subscription to the bound view's lifecycle. */
private operator fun LifecycleBinder.plusAssign(disposable: io.reactivex.disposables.Disposable) = addDisposable(disposable)
