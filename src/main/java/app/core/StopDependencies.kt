package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * What a stop's view model acts through: the manifest manager that ManifestActivitiesViewModelBinder
 * is bound to (it hands its manager on to each ManifestStopViewModel it creates).
 */
typealias StopDependencies = ManifestManager
