/*
 * Passes a NavController to the scene router only when that router is the Android inventory
 * router; for any other router type, attach does nothing.
 */
package app.core

import androidx.navigation.NavController
import core.AddressBookSceneRouter
import com.garnofen.drive.android.flow.main.inventory.addressbook.AndroidInventorySceneRouter

/**
 * Hands a Compose flow's nav controller to the platform scene router behind a navigation host, so
 * the router's scene changes navigate the flow's pages (InventoryManagementFragment).
 */
class NavControllerHolder(private val sceneRouter: AddressBookSceneRouter) {
    fun attach(navController: NavController) {
        (sceneRouter as? AndroidInventorySceneRouter)?.setNavController(navController)
    }
}

/**
 * Builds the holder from the navigation host's router, so the host and the holder act on the same
 * router instance.
 */
fun navControllerHolder(host: NavigationHost): NavControllerHolder = NavControllerHolder(host.sceneRouter)
