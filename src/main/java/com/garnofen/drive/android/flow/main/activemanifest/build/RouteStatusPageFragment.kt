package com.garnofen.drive.android.flow.main.activemanifest.build

import android.os.Bundle
import android.view.View
import app.core.SchedulerProvider as DataSource
import app.core.TimeConstraint
import app.core.ManifestBuilderDeps
import app.core.RouteStatusBindingBase
import app.core.StopState
import core.SubscriptionSet as SubscriptionGroup
import core.ScreenState
import app.core.Cancellable
import com.garnofen.drive.manifest.viewmodel.ItineraryViewModel
import com.garnofen.drive.manifest.viewmodel.ManifestActivitiesViewModelBinder
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.editstop.EditTimeCommitDialog
import com.garnofen.drive.android.flow.main.activemanifest.route.RouteOptimisationStateViewModel
import com.garnofen.drive.mpp.entity.manifest.update.GlobalManifestUploadStatusProvider
import com.garnofen.drive.mpp.entity.manifest.update.GlobalManifestUploadStatusProvider.ManifestUploadState
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

/**
 * Route status page: bindViews builds a RouteStatusPageViewModel, wires the page's buttons, the
 * upload-error banner and the status icon colour, and ties all of it to the view lifecycle.
 */
class RouteStatusPageFragment : BuildFragmentBase() {

    // dependencies
    private lateinit var subscriber: LifecycleSubscriber
    /**
     * Set in onCreate and cleared in onDestroy; the `!!` reads in the click handlers and the icon
     * observer throw if they run outside that span.
     */
    private var presenter: ManifestBuilderDeps? = null
    /**
     * bindViews reads this, so onCreate must call attachDependencies before the view is bound, or
     * the lateinit read throws.
     */
    private lateinit var dataSource: DataSource

    /**
     * The optimisation state can arrive before or after the view model exists.
     * setOptimisationState forwards it to a live view model, and bindViews attaches a stored one,
     * so both orders end attached.
     */
    private var optimisationState: RouteOptimisationStateViewModel? = null

    private var viewModel: RouteStatusPageViewModel? = null

    private val layoutRes = R.layout.page_active_manifest_route_status
    /**
     * Each bindViews adds its LifecycleSubscriber here, so one group holds every subscriber the
     * fragment has created.
     */
    private val subscriptions = SubscriptionGroup()

    fun setOptimisationState(optimisationState: RouteOptimisationStateViewModel) {
        this.optimisationState = optimisationState
        viewModel?.attachOptimisation(optimisationState)
    }

    /**
     * Each read builds a new ItineraryViewModel and cancels the previous binder before binding the
     * new one, so at most one binding stays active; bindViews reads it once per view.
     */
    private val itineraryViewModel get() = ItineraryViewModel(hostDeps.manifestId, {}, { it }).also { routeBinder?.cancel(); routeBinder = ManifestActivitiesViewModelBinder.createAndBind(it, hostDeps.manifestManager) }

    /** Keeps the page's itinerary in step with the active manifest while its view exists. */
    private var routeBinder: Cancellable? = null

    private val contentView get() = pageView()

    private fun postOnUi(action: () -> Unit) {
        // When the view is already gone the action is dropped silently; otherwise it runs later on
        // the UI thread.
        view?.post(action)
    }

    fun attachDependencies(deps: ManifestBuilderDeps, dataSource: DataSource) {
        this.presenter = deps
        this.dataSource = dataSource
    }

    private fun launchTimeWindowEditDialog() {
        // With no latest stop the dialog is not shown.
        val editor = presenter!!.latestStopEditor() ?: return

        // The dialog opens on the latest stop's time window (TimeConstraint.none() when it has none).
        val dialog = EditTimeCommitDialog.factory.newInstance(editor.state.timeConstraint)
        dialog.show(childFragmentManager, "EditTimeConstraintDialog")

        // The chosen time window is written back to the same editor. The subscription is tied to this
        // view's lifecycle subscriber.
        subscriber.addDisposable(
            dialog.resultMaybe.subscribe { editor.updateTimeConstraint(it) }
        )
    }

    override fun bindViews() {
        // The view model is stored in the field before any later setOptimisationState call can
        // reach it through `viewModel?`.
        val viewModel = RouteStatusPageViewModel(itineraryViewModel).apply {
            attach(
                statusSource = hostDeps.routeOptimisationPresenter,
                deps = presenter,
                dataSource = dataSource
            )
            optimisationState?.let { attachOptimisation(it) }
        }.also {
            this.viewModel = it
        }

        RouteStatusBindingBase.bind(contentView).apply {
            lifecycleOwner = viewLifecycleOwner
            this.viewModel = viewModel

            // A fresh subscriber is made for each view, so bindings from an earlier view never
            // outlive it.
            subscriber = LifecycleSubscriber.create(viewLifecycleOwner, RouteStatusPageFragment::class.java)
                .also { subscriptions.add(it) }
            // When the view's lifecycle ends, the view model is detached and the itinerary binder
            // cancelled, which stops the manifest updates started by the itineraryViewModel
            // getter.
            subscriber.addCallback { viewModel.detach(); routeBinder?.cancel() }

            subscriber.bindDisposable(
                refreshButton.onDebounceClick {
                    viewModel.refresh()
                }
            )

            subscriber.bindDisposable(
                openEditorButton.onDebounceClick {
                    launchTimeWindowEditDialog()
                }
            )

            subscriber.bindDisposable(
                primaryButton.onDebounceClick {
                    presenter!!.primaryAction()
                }
            )

            subscriber.bindDisposeHandle(
                GlobalManifestUploadStatusProvider.observeState()
                    .subscribeIgnoringErrors("RSPF-GMUSP") {
                        // `this` is the binding from the enclosing apply, so the banner updates
                        // the current view's widgets.
                        this@RouteStatusPageFragment.showManifestUploadState(this, it)
                    })

            subscriber.bindDisposable(
                animateButton.onDebounceClick {
                    TransitionManager.beginDelayedTransition(
                        transitionRoot,
                        AutoTransition().apply {
                            duration = 500
                        }
                    )
                    // The flag lives in the companion object, so it is shared by every instance
                    // and survives view recreation. After one press, each later bindViews starts
                    // the view model at once, with no animation.
                    transitionPlayed = true
                    viewModel.start()
                }
            )

            if (transitionPlayed)
                viewModel.start()

            subscriber.bindDisposable(
                secondaryButton.onDebounceClick {
                    viewModel.dismissUpsell()
                }
            )

            subscriber.bindDisposable(
                editButton.onDebounceClick {
                    presenter!!.launchEditor()
                }
            )

            // The colour resource follows the stop: a waypoint on the route gives warningColor,
            // and a null state, a null waypoint or an off-route waypoint gives defaultColor.
            viewModel.statusIconState().observe(viewLifecycleOwner) {
                val state: StopState? = it.value
                val waypoint = state?.waypoint
                val iconColor = if (waypoint != null && presenter!!.isWaypointOnRoute(waypoint)) {
                    warningColor
                } else
                    defaultColor

                // A colour resource id is written, not a resolved colour value.
                viewModel.iconLiveData().value = iconColor
            }
        }
    }

    override val layoutId get() = layoutRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view is created, which gives bindViews the presenter and scheduler
        // source it reads.
        attachDependencies(buildState, hostDeps.schedulers)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing these makes later `!!` reads fail instead of reaching the builder of a
        // destroyed fragment.
        presenter = null
        optimisationState = null
        viewModel = null
    }

    private fun showManifestUploadState(
        binding: RouteStatusBindingBase,
        uploadState: ManifestUploadState
    ) {
        postOnUi {
            // Any exception while updating the banner is swallowed, for example getString on a
            // fragment that is no longer attached.
            runCatching {
                val uploadErrorView = binding.uploadErrorView
                val uploadErrorText = binding.uploadErrorText

                // the error shows only once enough stops are waiting to be uploaded
                if (!uploadState.isFirstManifestUploadSuccess &&
                    uploadState.pendingStopCountToUpload >= 4
                ) {
                    uploadErrorView.visibility = View.VISIBLE
                    uploadErrorText.text = getString(R.string.manifest_upload_error_never_uploaded)
                } else if (uploadState.pendingStopCountToUpload >= 5) {
                    uploadErrorView.visibility = View.VISIBLE
                    uploadErrorText.text = getString(
                        R.string.manifest_upload_error_latest_failed,
                        uploadState.pendingStopCountToUpload
                    )
                } else {
                    uploadErrorView.visibility = View.GONE
                    uploadErrorText.text = ""
                }
            }
        }
    }

    companion object {
        /**
         * Process-wide flag, reset only when the process restarts.
         */
        private var transitionPlayed = false

        /**
         * These getters return resource ids, so callers must resolve them to actual colours.
         */
        val defaultColor get() = R.color.grey_light_e6
        val warningColor get() = R.color.orange

        /**
         * Returns the same resource as defaultColor.
         */
        fun defaultAccentColorRes() = defaultColor
    }
}

/** The builder's current stop editor (the latest stop's). */
private fun ManifestBuilderDeps.latestStopEditor() = latestStop

/** The free-mode notice's upgrade button: the subscription overview. */
private fun ManifestBuilderDeps.primaryAction() = navigator.submitState(ScreenState.SubscriptionOverview())

/**
 * Opens the editor for the builder's latest stop.
 */
private fun ManifestBuilderDeps.launchEditor() = editLatestStop()

/** A waypoint whose location is already a stop of the manifest (as isStopVisible asks of a place). */
private fun ManifestBuilderDeps.isWaypointOnRoute(waypoint: Waypoint) = stopPredicate.invoke(waypoint.locationReference) == true
