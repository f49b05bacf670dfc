/*
 * Scenes of the active-manifest flow, each mapped by the scene mapper to an action when navigating
 * backwards.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest;

public enum ActiveManifestScene {
    REQUIRE_START_LOCATION,
    MANIFEST_CONFIG,
    EDIT_START_LOCATION, EDIT_END_LOCATION, ADDRESS_FINDER, MAIN_MANIFEST_MAP, STOP_BUILDER, EDIT_STOP, SAVE_ADDRESS,
    EXIT_ACTIVE_MANIFEST_MODAL,
    IMPORT_FROM_PREVIOUS_MANIFEST, FILE_IMPORT, MANIFEST_REVIEW, MANUAL_REORDER,
}
