/*
 * Gives the navigation action to the route config setup screen; it carries no arguments, and each
 * call builds a new one.
 */
package app.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garnofen.drive.R

/**
 * The main graph's direction to the default route options (the drawer's menu item).
 */
object RouteConfigDirections {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.routeConfigSetupFragment)
}
