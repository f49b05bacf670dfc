/*
 * Shows the subscription overview screen. It logs a show event, binds the layout to a view model,
 * and pushes each view state from the presenter into that view model. Every button is wired
 * through a debounced click to a presenter call. All these subscriptions are held by a
 * view-lifecycle subscriber, so they end with the fragment's view. Each time the views are set up,
 * one of two pro-versus-free messages is picked at random.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.ui

import app.core.Analytics
import app.core.SubscriptionOverviewBinding
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.scene.MainDestinationFragment
import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionOverviewPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick as debounceClick
import kotlin.random.Random

class SubscriptionOverviewFragment : MainDestinationFragment() {


    /**
     * Each fragment instance gets its own generator seeded with the current time, so the message
     * variant can differ between visits. Two instances created in the same millisecond would get
     * the same sequence.
     */
    private val random = Random(System.currentTimeMillis())

    override val layoutId = R.layout.subscription_overview

    /**
     * Resolved through the main component on every access rather than cached, so each use reaches the
     * presenter currently held by the app session.
     */
    private val presenter: SubscriptionOverviewPresenter
        get() = mainActivity.mainComponent().subscriptionComponent().overview.presenter

    /**
     * Built once per fragment instance on first access, so it is reused if the view is recreated.
     * It needs resources, which are available by the time initViews runs.
     */
    private val viewModel by lazy { SubscriptionOverviewViewModel(resources) }

    override fun initViews() {
        Analytics.logEvent("subscriptionOverview_show")
        val lifeSub: LifecycleSubscriber = createViewLifecycleSubscriber()
        val binding = SubscriptionOverviewBinding.bind(requireRootView()).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
        }

        // Each emitted state replaces the view model's status. Subscribing through the
        // error-ignoring helper tags it "SOF-VS", and the handle is released with the view.
        lifeSub.bindDisposeHandle(
            presenter.viewStateStream().subscribeIgnoringErrors("SOF-VS") { viewModel.setStatus(it) }
        )

        // Both upgrade buttons lead to the same presenter call, so the presenter cannot tell which
        // one was tapped.
        lifeSub.bind(binding.upgradeButton.debounceClick { presenter.onUpgradeClick() })

        lifeSub.bind(binding.upgradeProButton.debounceClick { presenter.onUpgradeClick() })

        lifeSub.bind(binding.reactivateButton.debounceClick { presenter.onReactivateClick() })

        lifeSub.bind(binding.primaryActionButton.debounceClick { presenter.performPrimaryAction() })

        // The three close controls (close, close dialog, close text) all end in onCloseClick.
        lifeSub.bind(binding.closeButton.debounceClick { presenter.onCloseClick() })

        lifeSub.bind(binding.closeDialogButton.debounceClick { presenter.onCloseClick() })

        lifeSub.bind(binding.closeTextButton.debounceClick { presenter.onCloseClick() })

        // Pick one of two message variants at random
        binding.proVsFreeMessageView.setText(if(random.nextBoolean()) {
            // nextBoolean gives each variant even odds, and the pick is redone each time initViews
            // runs.
            R.string.subscription_proVsFreeMessage_a
        } else {
            R.string.subscription_proVsFreeMessage_b
        })
    }
}

// Each click subscription lives as long as the fragment's view.
private fun LifecycleSubscriber.bind(disposable: io.reactivex.disposables.Disposable) = bindDisposable(disposable)
