/*
 * A thin owner of the component: inventoryManagementComponent hands it out, and cancel passes
 * straight through to it.
 */
package app.core

/**
 * The main session's inventory (address book) RIB: its component, which cancelling the RIB
 * cancels.
 */
class InventoryManagementRib(private val component: InventoryManagementComponent) : Cancellable {
    fun inventoryManagementComponent(): InventoryManagementComponent = component

    override fun cancel() {
        component.cancel()
    }
}
