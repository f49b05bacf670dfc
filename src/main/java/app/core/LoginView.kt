/*
 * Gives the login scene handler the NavController that moves between scenes.
 */
package app.core

import androidx.navigation.NavController

/**
 * An activity that hosts its screens in a navigation graph.
 */
interface LoginView {
    fun getNavController(): NavController
}
