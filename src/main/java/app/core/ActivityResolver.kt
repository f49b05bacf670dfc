package app.core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/**
 * Finds a manifest's activities by id, and its start and end (ItineraryMapper): the manifest
 * manager's activity map, which RoTaskSolutionConverter is handed.
 */
typealias ActivityResolver = ManifestManager.ActivityMap
