/*
 * Runs the start-location configuration screen of the active manifest flow. onActivityReady stores
 * the config presenter and the start-activity view model in atomic references, and initViews reads
 * both of them. So those references must be set before the view is built. Button taps call the
 * presenter. Device-location updates and the view model's LiveData (config, activity, setupState)
 * drive the address texts, the depot section and the progress view. Rx subscriptions are disposed
 * with the view lifecycle, LiveData observers are scoped to viewLifecycleOwner, and onDestroy
 * resets both references to null.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.config

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import app.core.StartActivity
import app.core.ManifestViewModelFactory
import app.core.StartLocationConfigBinding
import app.core.BindingAdapters as ViewBindings
import com.badoo.reaktive.disposable.SerialDisposable
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.manifest.viewmodel.StartActivityViewModel
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.activemanifest.config.ActiveManifestConfigPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors as subscribeObservableIgnoringErrors
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import java.util.concurrent.atomic.AtomicReference

class StartLocationConfigFragment : ActiveManifestDestinationFragment() {

    override val layoutId: Int = R.layout.fragment_start_location_config

    /**
     * The reference starts as null, and onDestroy sets it back to null. Reading presenter or
     * viewModel outside the span from setPresenterAndModel to onDestroy throws a
     * NullPointerException because of the !!.
     */
    private val presenterRef = AtomicReference<ActiveManifestConfigPresenter?>(null)
    val presenter
        get() = presenterRef.get()!!

    private val modelRef = AtomicReference<StartActivityViewModel?>(null)
    val viewModel
        get() = modelRef.get()!!

    /**
     * Only the depot container is toggled. The config observer decides its visibility from the
     * location type.
     */
    private fun hideView(binding: StartLocationConfigBinding) {
        binding.depotContainer.visibility = View.GONE
    }

    private fun showView(binding: StartLocationConfigBinding) {
        binding.depotContainer.visibility = View.VISIBLE
    }

    fun setPresenterAndModel(
        presenter: ActiveManifestConfigPresenter,
        viewModel: StartActivityViewModel
    ) {
        presenterRef.set(presenter)
        modelRef.set(viewModel)
    }

    /**
     * Drops the start for a custom one: the address finder opens to look it up.
     */
    fun dismiss() {
        presenter.discardStartActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterRef.set(null)
        modelRef.set(null)
    }

    /**
     * This reads viewModel at once, so setPresenterAndModel must already have run or this throws.
     */
    override fun initViews() {
        val binding = StartLocationConfigBinding.bind(getRootView()!!)
        binding.setViewModel(viewModel)
        // Setting a lifecycle owner lets the binding's expressions observe the view model's
        // LiveData and stop with the view.
        binding.setLifecycleOwner(viewLifecycleOwner)

        val disposables = MixedDisposableHolder.createForOwner(
            viewLifecycleOwner,
            StartLocationConfigFragment::class.java
        )
        // Holds the latest start-activity subscription; a new tap replaces the previous one.
        val startActivitySubscription = SerialDisposable()
        // Attaching the serial holder means a start-activity request still in flight is disposed
        // when the view goes away.
        disposables.attachResource(startActivitySubscription)
        disposables.attachDisposable(
            binding.currentLocationButton.onDebounceClick {
                // Setting true shows progressView through the setupState observer. The callback
                // sets it back to false when a value arrives.
                viewModel.setupState.value = true
                startActivitySubscription.set(
                    presenter
                    .observeStartActivity()
                    .subscribeIgnoringErrors("StLoCoF-SLCL") { first ->
                        viewModel.setupState.value = false
                        // Only leaves the page when the emitted flag is true; a false emission just
                        // hides progress and keeps the screen open.
                        if (first == true) {
                            presenter.openStartLocationEditor()
                        }
                    }
                )
            }
        )
        disposables.attachDisposable(
            binding.fromEndButton.onDebounceClick {
                presenter.openStartLocationFromEnd()
            }
        )
        disposables.attachDisposable(
            binding.customSelectButton.onDebounceClick { dismiss() }
        )
        disposables.attachDisposable(
            binding.editButton.onDebounceClick {
                presenter.openStartLocationEditor()
            }
        )

        // The device location is refreshed before subscribing, so the current-address text can
        // receive a fresh waypoint.
        presenter.deviceLocationPresenter.refresh()
        disposables.attachResource(
            presenter
                .deviceLocationPresenter
                .observeDeviceLocationWaypoint()
                .observeOn(component.schedulers.main())
                .subscribeObservableIgnoringErrors("SLCF-odlw") {
                    val deviceLocation = it.waypoint
                    val deviceAddress = deviceLocation.address
                    // If the waypoint has no address, the text is set to null, so the field is
                    // cleared.
                    binding.currentAddressText.text = deviceAddress?.fullAddressOrDefault()
                }
        )

        // The depot section starts hidden and only appears once a config with DEPOT type arrives.
        hideView(binding)
        viewModel.config.observe(
            viewLifecycleOwner,
            object : Observer<StartActivityConfig> {
                override fun onChanged(obj: StartActivityConfig) {
                    obj ?: return
                    // A DEPOT config whose startLocation is null still shows the container, with a
                    // null address text. Any other type hides it.
                    if (StartLocationType.DEPOT == obj.locationType) {
                        val currentLocation = obj.startLocation
                        val address = currentLocation?.address
                        binding.depotAddressText.text = address?.fullAddressOrDefault()
                        showView(binding)
                    } else {
                        hideView(binding)
                    }
                }
            }
        )
        viewModel.activity.observe(
            viewLifecycleOwner,
            object : Observer<StartActivity> {
                override fun onChanged(obj: StartActivity) {
                    // resultView follows the start activity's waypoint address each time the
                    // activity LiveData changes.
                    binding.resultView.text = obj.waypoint.address?.fullAddressOrDefault()
                }
            }
        )

        viewModel.setupState.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(obj: Boolean) {
                    // The progress view's visibility tracks setupState, which only the
                    // current-location tap and its result change.
                    ViewBindings.setVisible(binding.progressView, obj)
                }
            }
        )

        // Header back opens the start-location editor, while the custom-select button calls
        // dismiss, which discards the start activity instead.
        disposables.attachDisposable(
            binding.header.backClicks { presenter.openStartLocationEditor() }
        )
    }

    /**
     * This mirrors the end-location screen, but fetches the start-activity view model from the
     * same factory.
     */
    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)

        val component = activityComponent.activeManifestComponent()

        val presenter = component.subRib.configComponent().presenter()
        val factory = ManifestViewModelFactory.of(component.storageProvider)

        val viewModel = factory
            .activityViewModels()
            .startActivityViewModel()

        setPresenterAndModel(presenter, viewModel)
    }
}
