/*
 * Hosts the inventory address book flow: three page controllers are built once from the session
 * store, the child fragment router and the inventory component's presenters, and a Compose nav
 * host switches between their pages by route. navController only exists after the flow page is
 * first composed.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import app.core.ChildFragmentRouter
import app.core.InventoryAddressBookComponent as SessionDependencies

import com.garnofen.drive.mpp.flow.AppSessionModule

class InventoryManagementFlowController(
    childFragmentRouter: ChildFragmentRouter,
    module: AppSessionModule,
    dependencies: SessionDependencies
) {

    /**
     * The list and lookup controllers both read the session store, while the saved address form
     * controller gets the child fragment router instead.
     */
    private val addressBookController: AddressBookPageController =
        AddressBookPageController.create(module.sessionStore, dependencies.addressBookComponents().addressBookPage())
    private val savedAddressLookupPageController: SavedAddressLookupPageController =
        SavedAddressLookupPageController.Factory.create(module.sessionStore, dependencies.addressBookComponents().savedAddressLookupPage())
    private val savedAddressController =
        SavedAddressPageController.create(childFragmentRouter, dependencies.addressBookComponents().savedAddressPage())

    /**
     * Assigned each time InventoryManagementFlowPage composes; reading it before the first
     * composition throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController

    @Composable
    fun InventoryManagementFlowPage() {
        // rememberNavController returns the same instance across recompositions, so reassigning
        // the field keeps it pointing at one controller while the composition lives.
        navController = rememberNavController()
        // Routes are matched only by these strings, and the flow opens on the address book list.
        NavHost(navController = navController, startDestination = "AddressBookList") {
            composable("AddressBookList") {
                addressBookController.renderAddressBookPage()
            }
            composable("SavedAddressEdit") {
                savedAddressController.SavedAddressPage()
            }
            composable("AddressBookPlaceSearch") {
                savedAddressLookupPageController.SavedAddressPlaceLookupPage()
            }
        }
    }

}

// The inventory component's presenters under the names the flow reads them by: the address book
// list, its place lookup and the saved address form.
private fun SessionDependencies.addressBookComponents() = this

private fun SessionDependencies.addressBookPage() = addressBookPresenter

private fun SessionDependencies.savedAddressLookupPage() = addressLookupPresenter

private fun SessionDependencies.savedAddressPage() = addressFormPresenter
