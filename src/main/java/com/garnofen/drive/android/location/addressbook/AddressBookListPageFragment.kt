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
        // Page dependencies come from the parent scene, while the address book scope comes from
        // this fragment's own scene component.
        val controller =
            AddressBookPageController.create(getParentScene().getSceneComponent().getPageDependencies(), getAddressBookScope())
        composeView.setContent {
            garnoFenAppTheme {
                controller.renderAddressBookPage()
            }
        }
    }

    public fun getAddressBookScope(): AddressBookScope =
        getSceneComponent().getInventoryComponent().getAddressBookComponent().getScope()
}
