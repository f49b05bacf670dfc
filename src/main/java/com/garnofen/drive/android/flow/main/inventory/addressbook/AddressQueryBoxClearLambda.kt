/*
 * Clears the scene's query state, then passes the same emptied query to the controller's
 * onQueryChanged.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class AddressQueryBoxClearLambda(
    private val scene: AddressBookPageScene,
) : Function0<Unit> {
    override fun invoke() {
        val searchQuery = scene.searchQuery
        val emptyQuery = ""
        searchQuery.value = emptyQuery
        scene.controller.onQueryChanged(emptyQuery)
    }
}
