/*
 * Each function wraps one id of the main navigation graph in a new ActionOnlyNavDirections, whose
 * arguments are always an empty bundle, so navigating with them passes no data to the target
 * screen.
 */
package core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garnofen.drive.R

/*
 * The main graph's (nav_main) directions to each screen the main scene coordinator opens.
 */

// The dashboard is the open active manifest's screen: MainSessionRouter posts it (SceneEvent) once a
// manifest is opened, and the manifest review goes back to it.
fun homeDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_manifestAccessFragment_to_activeManifestFragment)

/**
 * Every call makes fresh directions, but ActionOnlyNavDirections compares the id and arguments, so
 * two calls give equal objects.
 */
fun manifestAccessDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_global_manifestAccess)

fun manifestOverviewDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_activeManifestMainScene_to_manifestReview)

fun manifestReviewDirections(): NavDirections = ActionOnlyNavDirections(R.id.nav_manifestReviewFragment)

fun inventoryDirections(): NavDirections = ActionOnlyNavDirections(R.id.nav_inventoryManagementFragment)

fun subscriptionOverviewDirections(): NavDirections = ActionOnlyNavDirections(R.id.subscriptionOverviewFragment)

fun freeTrialDirections(): NavDirections = ActionOnlyNavDirections(R.id.freeTrialStartedFragment)
