/*
 * A factory for the main session's child RIBs. Only the active manifest RIB takes inputs, a
 * manifest snapshot and a listener; the others need none.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot

/**
 * Builds the main session's sub-RIBs (MainSessionSubRibFactory implements it).
 */
interface SubRibFactory {
    fun createActiveManifestRib(snapshot: ManifestSnapshot, listener: ActiveManifestListener): ActiveManifestRib

    fun createInventoryManagementRib(): InventoryManagementRib

    fun provideAddressFinderRib(): AddressFinderRib

    fun createProfileManagementRib(): ProfileManagementRib

    fun provideManifestReviewComponent(): ManifestReviewComponent
}
