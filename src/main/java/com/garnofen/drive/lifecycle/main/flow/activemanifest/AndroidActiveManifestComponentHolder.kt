/*
 * Acts as the Android StorageProvider for an active manifest. It builds and holds the manifest's
 * view model and presenter, lazily makes signature and photo caches on imageContext, and shows
 * messages through the UI. bindComponent creates a view model from the manifest manager, fills it
 * from a snapshot, and builds a presenter over it, with both kept in atomic references until
 * clear() empties them. Every message is posted to the main looper and is silently dropped when
 * imageContext.get() returns null.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest

import com.badoo.reaktive.disposable.CompositeDisposable
import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import core.StorageProvider
import com.garnofen.drive.R
import app.core.ManifestPresenter
import app.core.WeakContext as Navigator
import app.core.PhotoCache
import app.core.SchedulerProvider
import app.core.SignatureCache
import app.core.SignatureImageCache
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoCache
import com.garnofen.drive.manifest.model.ManifestViewModel
import com.garnofen.drive.manifest.viewmodel.ManifestActivitiesViewModelBinder
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class AndroidActiveManifestComponentHolder(private val manifestContext: SchedulerProvider,
                                           private val imageContext: Navigator) : StorageProvider {
    private val subscriptions = CompositeDisposable();
    private val bound = AtomicBoolean(false);
    /**
     * Compared with the component's manifestId in bindComponent's precondition.
     */
    private val boundId = AtomicReference<String?>(null)
    private val viewModelRef = AtomicReference<ManifestViewModel?>(null)
    private val presenterRef = AtomicReference<ManifestPresenter?>(null)

    /**
     * Made on first use and kept after clear(), which resets only the view model and the
     * presenter.
     */
    val signatureImageCache by lazy { SignatureImageCache(imageContext) }
    val photoImageCache by lazy { PodPhotoCache(imageContext) }

    override fun getSignatureCache(): SignatureCache {
        return signatureImageCache
    }

    override fun getPhotoCache(): PhotoCache {
        return photoImageCache
    }

    fun bindComponent(component: ActiveManifestComponent) {
        // Passes when bound is false or when the stored id equals the component's manifestId, and
        // otherwise throws IllegalArgumentException with this tag.
        require(!bound.get() || boundId.get() == component.manifestId) {"AAMCH-bAMIR-boundId-invalid"}

        val providers = component.manifestManager
        val viewModel = ManifestViewModel.create(
                providers.currentManifest(),
                component.distanceUnitProvider(),
                component.maStatusProvider)
        // Filled from the snapshot before it is published, so getViewModel never returns an empty
        // view model from this call.
        viewModel.updateFromSnapshot(providers.snapshot())
        viewModelRef.set(viewModel)

        // Ties the itinerary view model to the manifest manager, and the presenter receives that
        // binding.
        val activityBinder = ManifestActivitiesViewModelBinder.createAndBind(
            viewModel.itineraryViewModel, providers
        )
        val presenter = ManifestPresenter(
            viewModel,
            activityBinder,
        )
        presenterRef.set(presenter)
    }

    /**
     * After this, getViewModel and getPresenter return null until bindComponent runs again.
     */
    override fun clear() {
        subscriptions.clear()
        viewModelRef.set(null)
        presenterRef.set(null)
    }

    fun getViewModel(): ManifestViewModel? {
        return viewModelRef.get()
    }

    fun getPresenter(): ManifestPresenter? {
        return presenterRef.get()
    }

    /**
     * A message gets a long toast and a plain toast a short one, and both go through show.
     */
    override fun showMessage(message: String) = show(message, Toast.LENGTH_LONG)

    override fun showToast(message: String) = show(message, Toast.LENGTH_SHORT)

    /** A dialog over the activity the holder was made in, or a long toast when it has none. */
    override fun showDialog(message: String) {
        mainHandler.post {
            // Falls back to a long toast when the context is not an activity or the activity is
            // finishing. Nothing is shown when the context is gone.
            val activity = imageContext.get() as? Activity
            if (activity == null || activity.isFinishing) {
                imageContext.get()?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
            } else {
                AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
            }
        }
    }

    /**
     * Joins the non-null parts on new lines, so error "A" with edit "B" gives "A\nB", while a null
     * edit gives just "A".
     */
    override fun showStatusError(error: String, status: MaStatusCode?, edit: String?) =
        show(listOfNotNull(error, edit).joinToString("\n"), Toast.LENGTH_LONG)

    /** The start activity's label ("Start"). */
    override fun get(): String =
        imageContext.get()?.getString(R.string.startActivity_chipName) ?: "Start"

    /** The end activity's label ("End"). */
    override fun provideAfd(): String =
        imageContext.get()?.getString(R.string.endActivity_chipName) ?: "End"

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun show(message: String, length: Int) {
        // The context is read when the post runs, not when it is queued.
        mainHandler.post { imageContext.get()?.let { Toast.makeText(it, message, length).show() } }
    }
}
