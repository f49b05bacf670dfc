/*
 * Bundles the profile interactor and router so that callers reach both through one object and end
 * both with one cancel. The interactor is always cancelled before the router, and the getters
 * return the same instances the component was made with.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementRouter

/**
 * The profile scenes' component: the interactor that holds the driver's profile and uploads its
 * updates, and the router of the profile's scene requests. Cancelling it ends both.
 */
class ProfileManagementComponent(
    private val interactor: ProfileManagementInteractor,
    private val router: ProfileManagementRouter,
) : Cancellable {
    fun interactor(): ProfileManagementInteractor = interactor

    fun router(): ProfileManagementRouter = router

    override fun cancel() {
        interactor.cancel()
        router.cancel()
    }
}
