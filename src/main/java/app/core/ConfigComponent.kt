/*
 * Holds the presenter it is built with and hands that same instance to every caller of presenter,
 * so all the config pages share one.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.config.ActiveManifestConfigPresenter

/**
 * The active manifest's start and end location config scenes: their presenter, which the start and
 * end location config pages read.
 */
class ConfigComponent(private val configPresenter: ActiveManifestConfigPresenter) {
    fun presenter(): ActiveManifestConfigPresenter = configPresenter
}
