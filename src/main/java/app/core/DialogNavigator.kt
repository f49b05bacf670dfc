package app.core

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.Navigator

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
        // Content is an empty lambda, so a destination made here renders nothing until content is
        // supplied elsewhere.
        return DialogDestination(this) { }
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // navOptions and navigatorExtras are not used; every entry goes to state in list order.
        entries.forEach { entry ->
            state.i(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.h(popUpTo, savedState)
    }

    /**
     * Back stack flow of the [DialogNavigator]'s state.
     */
    val backStack: NavBackStackFlow
        get() = state.b()

    /**
     * Show the dialog associated with the provided [backStackEntry].
     */
    fun show(backStackEntry: NavBackStackEntry) {
        state.e(backStackEntry)
    }

    /**
     * Dismiss the dialog associated with the provided [backStackEntry].
     */
    fun dismiss(backStackEntry: NavBackStackEntry) {
        // Same state call as popBackStack, with savedState always false.
        state.h(backStackEntry, false)
    }

    companion object
}
