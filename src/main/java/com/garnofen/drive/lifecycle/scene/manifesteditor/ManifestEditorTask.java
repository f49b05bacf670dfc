/*
 * Four editor jobs: add or edit a stop, set start or end location.
 */
package com.garnofen.drive.lifecycle.scene.manifesteditor;

public enum ManifestEditorTask {
    STOP_ADD,
    STOP_EDIT,
    START_LOCATION,
    END_LOCATION
}
