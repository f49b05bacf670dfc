package com.garnofen.drive.mpp.flow.main.activemanifest

/** The scene action the active manifest's scene flow hands its host (ActiveManifestFragment). */
typealias ActiveManifestSceneFlowAction = SceneAction
