package core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * The actions a stop's view model (ManifestStopViewModel) takes on its manifest: the binder's
 * manifest manager, handed on as app.core.StopDependencies.
 */
typealias ManifestActions = ManifestManager
