package com.garnofen.drive.android.location.addressbook

import com.garnofen.drive.android.flow.main.activemanifest.build.BuildFragmentBase
import com.garnofen.drive.android.flow.main.inventory.addressbook.AddressBookPageController
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import app.core.AddressBookScope
import app.core.ComposeViewFactory

class AddressBookListPageFragment : BuildFragmentBase() {
    /**
     * Fetched once per fragment instance so getLayoutResId and the Compose view creation rely on
     * the same layout.
     */
    override val layoutId: Int = ComposeViewFactory.layoutResId()

    // The page's root view, which the Compose view is looked up in.
    private val rootView get() = pageView()

    fun getLayoutResId(): Int = layoutId

    public override fun bindViews() {
        val composeView = ComposeViewFactory.create(rootView)
        ComposeViewFactory.prepare(composeView)
        // The page's schedulers and the address book scope (the builder's own address book) both
        // come from the host's active manifest.
        val controller =
            AddressBookPageController.create(hostDeps.manifestManager.schedulerProvider, getAddressBookScope(), isTwoPane = false)
        composeView.setContent {
            garnoFenAppTheme {
                controller.renderAddressBookPage()
            }
        }
    }

    public fun getAddressBookScope(): AddressBookScope =
        AddressBookScope(hostDeps.subRib.manifestEditor.scenePresenter)
}
