/*
 * A single call that the main screen's host implements.
 */
package app.core

/**
 * Closes the main screen's navigation drawer, when it has one.
 */
interface DrawerCloseHandler {
    fun closeNavigationDrawer()
}
