/*
 * Hosts the edit-profile page in a Compose view. On binding it creates a CountryRepository over
 * the profile interactor, passes each state with a value to an EditProfilePageComposer, starts
 * loading the current user and sets the themed content. The repository and its subscription live
 * only as long as the view, and onDestroyView tears them down.
 */
package com.garnofen.drive.android.flow.main.profile.editprofile

import app.core.BaseFragment
import app.core.ComposeContainer
import app.core.ComposeViewFactory
import app.core.CountryRepository
import app.core.HostActivity
import app.core.LoginView
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.android.flow.main.profile.router.DriverProfileSceneNavigator
import com.garnofen.drive.androidcore.ui.theme.SrTheme
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

internal class EditProfileFragment : BaseFragment() {
    override val layoutId: Int = ComposeContainer.layoutId()

    private val disposables = CompositeDisposable()
    /**
     * Kept only so that onDestroyView can cancel it; it is null outside the view's lifetime.
     */
    private var model: CountryRepository? = null

    override fun bindViews() {
        val model = CountryRepository(profileInteractor()).also { this.model = it }
        // The host activity must be a LoginView, otherwise this cast throws.
        val pageComposer = EditProfilePageComposer(model, DriverProfileSceneNavigator(requireActivity() as LoginView))
        disposables.add(
            model.stateStream.subscribeIgnoringErrors("EdPrFr-VS") { state ->
                val currentState = state.value
                // States without a value are skipped, so the page keeps its last rendered state.
                if (currentState != null) {
                    pageComposer.updateFromState(currentState)
                }
            },
        )

        // Started only after the state subscription is in place.
        model.loadCurrentUser()

        ComposeContainer.setContent(composeView()) {
            SrTheme {
                pageComposer.EditProfilePage()
            }
        }
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before the repository is cancelled, so no late state reaches
        // the composer during teardown.
        disposables.clear()
        model?.cancel()
        model = null
        super.onDestroyView()
    }

    private fun composeView() = ComposeViewFactory.create(view)

    /** The profile interactor of the main component that hosts this page. */
    private fun profileInteractor() =
        (requireActivity() as HostActivity).mainComponent().profileManagementComponent().interactor()
}
