/*
 * A single shared () -> Unit callback whose invocation has no effect.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

internal object TerritoryClickDialogAction : () -> Unit {

    override fun invoke() {
        // Nothing to do
    }
}
