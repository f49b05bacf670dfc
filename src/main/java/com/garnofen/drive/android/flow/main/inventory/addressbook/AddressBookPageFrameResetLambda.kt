/*
 * Wraps the scene's reset call as a no-argument callback for the page frame.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class AddressBookPageFrameResetLambda(
    private val scene: AddressBookPageScene,
) : Function0<Unit> {
    override fun invoke() {
        scene.reset()
    }
}
