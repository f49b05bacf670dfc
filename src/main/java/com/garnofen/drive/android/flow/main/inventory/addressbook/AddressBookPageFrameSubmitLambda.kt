/*
 * A no-argument callback that calls the scene's submitSearch each time it runs.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class AddressBookPageFrameSubmitLambda(
    private val scene: AddressBookPageScene,
) : Function0<Unit> {
    override fun invoke() {
        scene.submitSearch()
    }
}
