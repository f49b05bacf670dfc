/*
 * Hosts the route configuration page as Compose content inside a fragment. bindViews builds a
 * presenter from the activity's profile interactor and a page composer around it. It then pushes
 * each non-null state from the presenter into the composer and renders the composer's page under
 * the app theme. onDestroyView undoes this setup in reverse.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import app.core.BaseFragment as BaseComposeFragment
import app.core.ComposeContainer as ComposeViewHelper
import app.core.ComposeViewFactory
import app.core.HostActivity
import app.core.LoginView
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.android.flow.main.profile.router.DriverProfileSceneNavigator
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.profile.routeconfig.RouteConfigSetupPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class RouteConfigSetupFragment : BaseComposeFragment() {
    override val layoutId = ComposeViewHelper.layoutId()

    private val disposables = CompositeDisposable()
    private var presenter: RouteConfigSetupPresenter? = null

    override fun bindViews() {
        // The presenter is also kept in the field so onDestroyView can cancel it, and its id is
        // regenerated before anything subscribes.
        val presenter = RouteConfigSetupPresenter(profileInteractor()).also { this.presenter = it }
        presenter.regenerateId()

        val pageComposer = RouteConfigSetupPageComposer(
            presenter,
            DriverProfileSceneNavigator(requireActivity() as LoginView),
            childFragmentManager
        )

        // Stream errors are ignored under the given tag, and a state holding a null value leaves
        // the composer unchanged.
        disposables.add(
            presenter.observeState().subscribeIgnoringErrors("RCSF-VS") { state ->
                state.value?.let { pageComposer.updateState(it) }
            }
        )

        ComposeViewHelper.setContent(composeView()) {
            garnoFenAppTheme {
                pageComposer.RouteConfigSetupPage()
            }
        }
    }

    override fun onDestroyView() {
        // The subscription is cleared before the presenter is cancelled, so no late state reaches
        // the composer, and nulling the field lets the next bindViews start fresh.
        disposables.clear()
        presenter?.cancel()
        presenter = null
        super.onDestroyView()
    }

    private fun composeView() = ComposeViewFactory.create(view)

    /** The profile interactor of the main component that hosts this page. */
    private fun profileInteractor() =
        (requireActivity() as HostActivity).mainComponent().profileManagementComponent().interactor()
}
