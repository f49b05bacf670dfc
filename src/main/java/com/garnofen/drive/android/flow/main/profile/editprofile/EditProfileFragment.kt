package com.garnofen.drive.android.flow.main.profile.editprofile

import app.core.BaseFragment
import app.core.ComposeContainer
import com.garnofen.drive.androidcore.ui.theme.SrTheme
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

internal class EditProfileFragment : BaseFragment() {
    override val layoutId: Int = ComposeContainer.layoutId()

    override fun bindViews() {
        val model = component().model()
        val pageComposer = EditProfilePageComposer(model, injector().profileModule().provide())
        // Kept in the fragment's disposables so the subscription is released with them; errors are
        // dropped under the "EdPrFr-VS" tag instead of ending the stream.
        disposables().add(
            model.states().subscribeIgnoringErrors("EdPrFr-VS") { state ->
                val currentState = state.value()
                // States with no value are skipped, so the page keeps the last state it was given.
                if (currentState != null) {
                    pageComposer.updateFromState(currentState)
                }
            },
        )

        // Started only after the state subscription is in place.
        model.start()

        // Content is set after the subscription and start, so the page composes from the
        // composer's current state.
        ComposeContainer.setContent(composeView()) {
            SrTheme {
                pageComposer.editProfilePage()
            }
        }
    }
}
