/*
 * Wires a drawer's NavigationView to a NavController. Menu items that map to a navigation
 * destination are navigated by NavigationItemSelection and close the drawer, and other items
 * dispatch their own actions by id. A MenuSyncListener keeps menu check marks matching the current
 * destination or any of its ancestor graphs. The drawer and its views are held weakly, so opening
 * and closing become no-ops once they are collected. The StopRepository comes later through
 * setNavigator.
 */
package com.garnofen.drive.lifecycle.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import app.core.ActivityHolder
import app.core.EditProfileDirections
import app.core.EventTracker
import app.core.FeatureFlags
import core.ScreenState
import app.core.NavigationItemSelection
import app.core.RouteConfigDirections
import app.core.StopRepository
import app.core.SubscriptionOverviewDirections
import java.util.concurrent.atomic.AtomicReference as atomicReference
import com.google.android.material.navigation.NavigationView
import com.garnofen.drive.R
import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager
import java.lang.ref.WeakReference

class NavigationDrawerController(
    private val appManager: ActivityHolder,
    drawerLayout: DrawerLayout,
    navigationView: NavigationView,
) {

    fun setNavigator(stopRepository: StopRepository) {
        // Until this is called, the address book item does nothing, because navigatorRef stays
        // null.
        navigatorRef.lazySet(stopRepository)
    }

    fun setupWithNavController(
        navigationView: NavigationView,
        navController: NavController,
        onGoToHome: () -> Unit
    ) {
        navigationView.setNavigationItemSelectedListener {
            onNavigationItemSelected(navController, navigationView, onGoToHome, it)
        }
        // The listener holds the view weakly, so registering it does not keep the NavigationView
        // alive.
        navController.addOnDestinationChangedListener(MenuSyncListener(WeakReference(navigationView), navController, this))
    }

    private fun onNavigationItemSelected(navController: NavController, navigationView: NavigationView, onGoToHome: () -> Unit, item: MenuItem): Boolean {
        val handled = NavigationItemSelection.onNavDestinationSelected(item, navController)
        // Returns true only for destination items, so NavigationView shows them as selected;
        // action items return false and are not marked selected.
        return if (handled) {
            val parent = navigationView.parent
            if (parent is DrawerLayout) {
                parent.closeDrawer(navigationView)
            } else {
                // Destination items require the NavigationView to sit directly inside a
                // DrawerLayout, because that parent is what gets closed.
                throw IllegalArgumentException("setupWithNavController should only be used with DrawerLayout")
            }
            true
        } else {
            when (item.itemId) {
                R.id.itemGoToHome -> {
                    EventTracker.INSTANCE.logUser("NAV_DRAWER_HOME", null)
                    onGoToHome.invoke()
                }
                R.id.menuItem_addressBook -> navigatorRef.get()?.navigate(ScreenState.InventoryManagement())
                R.id.navDrawer_faq -> {
                    EventTracker.INSTANCE.logUser("navDrawer_faq", null)
                    // Both live-chat items still log their event when the flag is off, but launch
                    // nothing.
                    if (FeatureFlags.isLiveChatEnabled) {
                        LiveChatSupportManager.launchFaq()
                    }
                }
                R.id.itemLaunchSupport -> {
                    EventTracker.INSTANCE.logUser("navDrawer_liveChat_launch", null)
                    if (FeatureFlags.isLiveChatEnabled) {
                        appManager.withActivity { LiveChatSupportManager.launchChat(it, "sideMenu") }
                    }
                }
                R.id.itemShareApp -> {
                    EventTracker.INSTANCE.logUser("navDrawer_share", null)
                    launchShareAppIntent()
                }
                R.id.editProfileMenuOption -> navController.navigate(EditProfileDirections.create())
                R.id.subscriptionOverviewMenuOption -> navController.navigate(SubscriptionOverviewDirections.create())
                R.id.routeConfigSetupMenuOption -> navController.navigate(RouteConfigDirections.create())
            }
            // Every action item closes the drawer through the weak references, whether or not its
            // id matched.
            closeDrawer()
            false
        }
    }

    fun closeDrawer() {
        drawerLayoutRef.get()?.run {
            val navigationView = navigationViewRef.get()
            if (navigationView != null) {
                closeDrawer(navigationView, true)
            }
        }
    }

    class MenuSyncListener(
        private val reference: WeakReference<NavigationView>,
        private val navController: NavController,
        private val controller: NavigationDrawerController
    ) : OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            val view = reference.get()
            if (view == null) {
                // Once the view is collected, the listener removes itself on the next destination
                // change instead of running for the NavController's lifetime.
                navController.removeOnDestinationChangedListener(this)
                return
            } else {
                val menu = view.menu
                val size = menu.size()
                for (i in 0 until size) {
                    val item = menu.getItem(i)
                    // Each item's check state is recomputed on every change, so items for a parent
                    // graph stay checked while any screen inside that graph is shown.
                    item.isChecked = this.controller.isDestinationOrAncestor(destination, item.itemId)
                }
            }
        }
    }

    /**
     * Walks up the parent chain from the destination. For a destination D in graph G under root R,
     * id G matches after one step, while an id in none of them stops at R, which has no parent,
     * and returns false.
     */
    private fun isDestinationOrAncestor(destination: NavDestination, id: Int): Boolean {
        var current: NavDestination? = destination
        while (true) {
            if (current?.id == id) {
                break
            } else {
                val parent = current?.parent
                if (parent != null) {
                    current = parent
                } else {
                    break
                }
            }
        }
        return current?.id == id
    }

    fun launchShareAppIntent() {
        appManager.withActivity { activity ->
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_message))
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_app_subject))
                putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.share_app_title))
            }

            // The chooser has a null title, so the system uses its default.
            val shareIntent = Intent.createChooser(sendIntent, null)
            activity.startActivity(shareIntent)
        }
    }

    fun openDrawer() {
        drawerLayoutRef.get()?.run {
            val navigationView = navigationViewRef.get()
            if (navigationView != null) {
                openDrawer(navigationView, true)
            }
        }
    }

    /**
     * Views are held weakly so the controller does not outlive the layout; after collection,
     * openDrawer and closeDrawer do nothing.
     */
    private val drawerLayoutRef = WeakReference(drawerLayout)
    private val navigationViewRef = WeakReference(navigationView)
    private val navigatorRef = atomicReference<StopRepository?>(null)
}
