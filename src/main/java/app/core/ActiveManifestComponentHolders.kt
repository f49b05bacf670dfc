package app.core

import com.garnofen.drive.lifecycle.main.flow.activemanifest.AndroidActiveManifestComponentHolder
import core.StorageProvider

/**
 * The Android holder that the main session made for this active manifest
 * (AndroidSpecificMainSessionComponentProvider.createActiveManifestComponent()), which the active
 * manifest's fragments bind to the component.
 */
fun StorageProvider.createActiveManifestComponentHolder(): AndroidActiveManifestComponentHolder =
    this as AndroidActiveManifestComponentHolder
