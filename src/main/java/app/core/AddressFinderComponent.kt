/*
 * Every createPresenter call builds a new presenter, but all of them share this one controller and
 * lookup source, so state kept there is seen by every scene.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.addressfinder.AddressFinderController
import com.garnofen.drive.mpp.flow.main.addressfinder.AddressFinderPresenter

/**
 * The session's address finder: each address finder scene gets its own presenter on the shared
 * controller and place lookup.
 */
class AddressFinderComponent(
    val controller: AddressFinderController,
    private val lookupSource: LookupSource,
) {
    fun createPresenter(): AddressFinderPresenter = AddressFinderPresenter(controller, lookupSource)
}
