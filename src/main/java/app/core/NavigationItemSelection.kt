/*
 * Navigates to a menu item's destination and reports whether the navigation actually landed there.
 */
package app.core

import android.view.MenuItem
import androidx.navigation.NavController

/**
 * A drawer menu item whose id is a destination of the current graph navigates there; any other
 * item is left to the caller.
 */
object NavigationItemSelection {
    fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
        // findNode searches the current graph, so an id outside that graph returns false without
        // navigating.
        if (navController.graph.findNode(item.itemId) == null) {
            return false
        }
        return try {
            navController.navigate(item.itemId)
            // True only when the target is now the current destination; an
            // IllegalArgumentException thrown by navigate gives false.
            navController.currentDestination?.id == item.itemId
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
