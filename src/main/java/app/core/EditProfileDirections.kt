/*
 * Builds the navigation action that opens the profile editor; it carries no arguments.
 */
package app.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garnofen.drive.R

/**
 * The main graph's direction to the profile editor (the drawer's menu item).
 */
object EditProfileDirections {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.editProfileFragment)
}
