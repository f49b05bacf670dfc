package com.garnofen.drive.android.flow.main.activemanifest.addressbook

import app.core.ComposeHost
import com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment

class SavedAddressFragment : ActiveManifestDestinationFragment() {

    /**
     * Generated once per fragment instance so getLayoutId returns the same id each time it is
     * asked.
     */
    private val layoutId = ComposeHost.generateId()

    override fun initViews() {
        val container = ComposeHost.createView(rootView).also(ComposeHost::configure)

        val addressBookDeps = destinationComponent
            .manifestComponent
            .activeManifest
            .addressBookDeps

        // Built on every initViews call, so a recreated view gets a fresh controller bound to the
        // current router.
        val pageController = SavedAddressPageController.create(childFragmentRouter, addressBookDeps)

        container.setContent {
            garnoFenAppTheme {
                pageController.Content()
            }
        }
    }

    override fun getLayoutId() = layoutId
}
