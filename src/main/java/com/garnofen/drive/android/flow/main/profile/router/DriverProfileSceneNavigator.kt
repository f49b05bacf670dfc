/*
 * Moves the driver-profile flow to the address finder and back through a NavController fetched
 * from navHost on each access. The show methods hand popIfAddressFinder over only after navigation
 * succeeded, and that callback pops only while the address finder is still the current
 * destination.
 */
package com.garnofen.drive.android.flow.main.profile.router

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.addressfinder.AddressFinderSceneFragment
import app.core.DriverProfileDirections
import app.core.LoginView

class DriverProfileSceneNavigator(val navHost: LoginView) {

    val navController: NavController
        get() = navHost.getNavController()

    /**
     * Returns false instead of throwing when NavController.navigate rejects an action that can't
     * be reached from the current destination.
     */
    fun navigateToScene(destination: NavDirections): Boolean {
        try {
            navController.navigate(destination)
            return true
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    fun showEditEndLocation() {
        val didNavigate = navigateToScene(DriverProfileDirections.actionToAddressFinder())
        if (!didNavigate) return

        AddressFinderSceneFragment.show(::popIfAddressFinder)
    }

    fun showEditStartLocation() {
        val didNavigate = navigateToScene(DriverProfileDirections.actionToAddressFinder())
        if (!didNavigate) return

        AddressFinderSceneFragment.show(::popIfAddressFinder)
    }

    fun popBack() {
        navController.popBackStack()
    }

    fun popIfAddressFinder() {
        val currentDest = navController.currentDestination
        // currentDestination is null when nothing is on the back stack, and the id check keeps a
        // late callback from popping some other screen.
        if (currentDest != null && currentDest.id == R.id.editProfileAddressFinderFragment) {
            popBack()
        }
    }

    // Returns to the active manifest or manifest access screen; otherwise pops a single entry.
    fun popUnlessManifestActive() {
        // popBackStack(id, false) keeps the target and returns false when it isn't on the stack.
        // For example, with no active manifest entry it tries manifest access, and failing that
        // pops one entry.
        if (!navController.popBackStack(R.id.activeManifestFragment, false)) {
            val didPop = navController.popBackStack(R.id.manifestAccessFragment, false)
            if (!didPop) navController.popBackStack()
        }
    }

    fun popUnlessManifestAccess() {
        if (!navController.popBackStack(R.id.activeManifestFragment, false)) {
            val didPop = navController.popBackStack(R.id.manifestAccessFragment, false)
            if (!didPop) navController.popBackStack()
        }
    }
}
