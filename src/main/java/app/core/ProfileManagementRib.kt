/*
 * Wraps the profile component as a RIB; cancelling the RIB passes straight to the component, which
 * ends its interactor and router.
 */
package app.core

/**
 * The main session's profile RIB (MainSessionRouter.profileRib()): its component, which
 * cancelling the RIB cancels.
 */
class ProfileManagementRib(private val component: ProfileManagementComponent) : Cancellable {
    fun profileManagementComponent(): ProfileManagementComponent = component

    override fun cancel() {
        component.cancel()
    }
}
