package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/** The status bridge of the route that a ManifestManager holds. */
class ManagerStatusBridge(val manifestManager: ManifestManager) : StatusBridge
