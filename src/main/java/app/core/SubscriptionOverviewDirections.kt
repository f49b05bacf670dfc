/*
 * Gives navigation a fixed, argument-free action that targets the subscription overview fragment's
 * destination id.
 */
package app.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garnofen.drive.R

/**
 * The main graph's direction to the subscription overview (the drawer's menu item).
 */
object SubscriptionOverviewDirections {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.subscriptionOverviewFragment)
}
