/*
 * Declares the platform factories that one main session draws on to build its components.
 */
package app.core

import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import kotlin.jvm.functions.Function1

/**
 * The platform's components for one main session: the active manifest's holder, the inventory
 * (address book), the active manifest sub-flow's Android modules and the geocoding component.
 */
interface MainSessionComponentProvider {
    fun createActiveManifestComponent(): ComponentHolder

    fun createInventoryComponent(): InventoryComponent

    /**
     * props is a function that takes an ActiveManifestSceneRequest and returns nothing.
     */
    fun createSubRib(props: Function1<ActiveManifestSceneRequest, Unit>): ComponentProvider

    fun getGeocodingComponent(): AppComponent
}
