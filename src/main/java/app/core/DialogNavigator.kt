/*
 * Keeps dialog destinations on a back stack held in the navigator's state. navigate pushes entries
 * and popBackStack pops them with a transition. show marks an entry's transition complete, and
 * dismiss pops that entry without saving its state. Observers read the resulting stack through
 * backStack, which exposes the state's flow.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties as DialogOptions
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import kotlinx.coroutines.flow.StateFlow

/**
 * Navigator for dialog destinations.
 */
@Navigator.Name("dialog")
internal class DialogNavigator : Navigator<DialogNavigator.DialogDestination>() {

    /**
     * [NavDestination] specific to [DialogNavigator].
     */
    internal class DialogDestination(
        navigator: DialogNavigator,
        val dialogOptions: DialogOptions = DialogOptions(),
        internal val content: @Composable (NavBackStackEntry) -> Unit
    ) : NavDestination(navigator), EmptyMarker3

    override fun createDestination(): DialogDestination {
        // The default destination has default dialog options and content that draws nothing.
        return DialogDestination(this) { }
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // Entries are pushed one by one in list order, and navOptions and navigatorExtras are not
        // read.
        entries.forEach { entry ->
            state.push(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.popWithTransition(popUpTo, savedState)
    }

    /**
     * Back stack flow of the [DialogNavigator]'s state.
     */
    val backStack: StateFlow<List<NavBackStackEntry>>
        get() = state.backStack

    /**
     * Show the dialog associated with the provided [backStackEntry].
     */
    fun show(backStackEntry: NavBackStackEntry) {
        // Only completes the entry's transition and never pushes the entry.
        state.markTransitionComplete(backStackEntry)
    }

    /**
     * Dismiss the dialog associated with the provided [backStackEntry].
     */
    fun dismiss(backStackEntry: NavBackStackEntry) {
        // Does the same pop as popBackStack with savedState set to false.
        state.popWithTransition(backStackEntry, false)
    }

    companion object
}
