package com.garnofen.drive.android.flow.main.profile.routeconfig

import app.core.BaseComposeFragment
import app.core.ComposeViewHelper
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class RouteConfigSetupFragment : BaseComposeFragment() {
    val layoutId = ComposeViewHelper.layoutId()

    override fun layoutResId(): Int = layoutId

    override fun bindViews() {
        val presenter = component().presenter()
        // Regenerates the presenter id before the composer and subscription are built, so both see
        // the fresh id.
        presenter.regenerateId()

        val pageComposer = RouteConfigSetupPageComposer(
            presenter,
            parentActivity().appComponent().coroutineScope(),
            childFragmentManager
        )

        // Added to disposables so the state subscription ends with the fragment; errors are
        // ignored and tagged "RCSF-VS".
        disposables().add(
            presenter.observeState().subscribeIgnoringErrors("RCSF-VS") {
                pageComposer.updateState(it.value())
            }
        )

        // Content is set after the subscription, so state pushed on subscribe reaches the composer
        // before first composition.
        ComposeViewHelper.setContent(composeView()) {
            garnoFenAppTheme {
                pageComposer.routeConfigSetupPage()
            }
        }
    }
}
