/*
 * Runs the end-location configuration screen of the active manifest flow. onActivityReady gets the
 * config presenter and the end-activity view model from the active manifest component and stores
 * them in two holders. initViews ties the reset, cancel, finish and discard buttons and the header
 * back action to presenter calls, and disposes those subscriptions with the view lifecycle.
 * onDestroy empties both holders.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.config

import android.app.Activity
import app.core.EndLocationConfigBinding
import app.core.ManifestViewModelFactory
import app.core.ViewBindingHolder
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.manifest.viewmodel.EndActivityViewModel
import com.garnofen.drive.mpp.flow.main.activemanifest.config.ActiveManifestConfigPresenter
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class EndLocationConfigFragment : ActiveManifestDestinationFragment() {

    override val layoutId: Int = R.layout.fragment_end_location_config

    /**
     * The presenter and model holders are filled only by setPresenterAndModel and emptied in
     * onDestroy, so they hold values only between those calls.
     */
    private val presenterHolder = ViewBindingHolder<ActiveManifestConfigPresenter>()
    private val modelHolder = ViewBindingHolder<EndActivityViewModel>()

    /**
     * The !! asserts the holder has a value, so every click handler depends on
     * setPresenterAndModel having run before it.
     */
    val presenter
        get() = presenterHolder.get()!!

    fun setPresenterAndModel(
        presenter: ActiveManifestConfigPresenter,
        viewModel: EndActivityViewModel
    ) {
        presenterHolder.set(presenter)
        modelHolder.set(viewModel)
    }

    /**
     * Header back is routed here, so back opens the end-location editor rather than simply closing
     * the screen.
     */
    fun dismiss() {
        presenter.openEndLocationEditor()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterHolder.clear()
        modelHolder.clear()
    }

    override fun initViews() {
        // The holder is scoped to viewLifecycleOwner, so click subscriptions end when the view is
        // destroyed, even if the fragment instance lives on.
        val disposables = MixedDisposableHolder.createForOwner(
            viewLifecycleOwner,
            EndLocationConfigFragment::class.java
        )

        val binding = EndLocationConfigBinding.bind(getRootView()!!)
        disposables.attachDisposable(
            binding.resetButton.onDebounceClick {
                presenter.resetEndLocation()
            }
        )
        disposables.attachDisposable(
            binding.cancelButton.onDebounceClick {
                presenter.cancelEndActivity()
            }
        )
        disposables.attachDisposable(
            binding.finishButton.onDebounceClick {
                presenter.finishEndActivity()
            }
        )
        disposables.attachDisposable(
            binding.discardButton.onDebounceClick {
                presenter.discardEndActivity()
            }
        )

        disposables.attachDisposable(
            binding.header.backClicks { dismiss() }
        )
    }

    /**
     * The config presenter from this component is the same one StartLocationConfigFragment
     * fetches.
     */
    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)

        val component = activityComponent.activeManifestComponent()

        val presenter = component.subRib.configComponent().presenter()
        val factory = ManifestViewModelFactory.of(component.storageProvider)

        val activityViewModel = factory
            .activityViewModels()
            .endActivityViewModel()

        setPresenterAndModel(presenter, activityViewModel)
    }
}
