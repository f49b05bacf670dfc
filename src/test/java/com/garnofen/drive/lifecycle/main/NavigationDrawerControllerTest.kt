package com.garnofen.drive.lifecycle.main

import android.app.Application
import android.os.Looper
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.DialogFragmentNavigator
import app.core.ActivityHolder
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.profile.LogoutDialog
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationDrawerControllerTest {

    /** Stands for the fragment navigator: it shows each destination it is asked for. */
    @Navigator.Name("fragment")
    private class ScreenNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    @Test
    fun theDrawersLogOutItemAsksTheDriverToLogOut() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val navController = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ScreenNavigator())
            navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
            setGraph(R.navigation.nav_main)
        }
        val navigationView = NavigationView(activity).apply { inflateMenu(R.menu.main_drawer) }
        val drawer = DrawerLayout(activity).apply {
            addView(navigationView, DrawerLayout.LayoutParams(100, 100, Gravity.START))
        }
        NavigationDrawerController(
            ActivityHolder(activity), drawer, navigationView
        ).setupWithNavController(navigationView, navController) {}

        navigationView.menu.performIdentifierAction(R.id.logoutDialog, 0)
        assertEquals(R.id.logoutDialog, navController.currentDestination?.id)
        assertEquals(R.id.mainSplashScreenFragment, navController.previousBackStackEntry?.destination?.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is LogoutDialog)
    }
}
