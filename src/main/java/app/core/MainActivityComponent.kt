/*
 * Declares the components that the main activity reads from the session's graph, plus a terminate
 * call.
 */
package app.core

import com.garnofen.drive.lifecycle.main.ManifestAccessComponent
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionComponent
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent

/**
 * The main activity's component graph: each accessor hands out one of the session's components.
 */
interface MainActivityComponent {
    fun terminate()

    fun inventoryManagementComponent(): InventoryManagementComponent

    fun activeUserSessionComponent(): ActiveUserSessionComponent

    /**
     * Nullable, unlike activeManifestComponent, so callers must handle there being no current
     * active manifest component.
     */
    fun currentActiveManifestComponent(): ActiveManifestComponent?

    fun profileManagementComponent(): ProfileManagementComponent

    fun subscriptionComponent(): SubscriptionComponent

    fun appStateComponent(): AppStateComponent

    fun activeManifestComponent(): ActiveManifestComponent

    fun sessionOverviewComponent(): SessionOverviewComponent

    fun manifestAccessComponent(): ManifestAccessComponent

    fun appSessionModule(): AppSessionModule

    fun addressFinderComponent(): AddressFinderComponent
}
