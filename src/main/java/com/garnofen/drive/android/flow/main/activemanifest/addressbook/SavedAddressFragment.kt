/*
 * Shows the saved-address page in Compose: initViews finds the layout's ComposeView, builds a
 * SavedAddressPageController from the child fragment router and the form presenter reached through
 * the component, and sets the themed page as the view's content.
 */
package com.garnofen.drive.android.flow.main.activemanifest.addressbook

import androidx.compose.ui.platform.ComposeView
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment

class SavedAddressFragment : ActiveManifestDestinationFragment() {

    /**
     * The shared full-screen compose layout; its ComposeView holds the page.
     */
    override val layoutId: Int = R.layout.compose_fragment

    override fun initViews() {
        val container = findView(R.id.fullComposeView) as ComposeView

        // The form presenter serves as the page's address book dependencies.
        val addressBookDeps = component
            .subRib
            .manifestEditor
            .formPresenter

        val pageController = SavedAddressPageController.create(childFragmentRouter(), addressBookDeps)

        container.setContent {
            garnoFenAppTheme {
                pageController.SavedAddressPage()
            }
        }
    }
}
