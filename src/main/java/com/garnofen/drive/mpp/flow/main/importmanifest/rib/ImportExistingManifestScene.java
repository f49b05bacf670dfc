/*
 * Three scenes for importing stops from an existing manifest.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.rib;

public enum ImportExistingManifestScene {
  SelectManifest,
  ImportStopsFromManifest,
  EditStopForImport
}
