/*
 * Map scene modes: add a new stop or set start location.
 */
package com.garnofen.drive.manifest.creator.scene.map;

public enum ManifestMapSceneMode {
    ADD_NEW_STOP,
    SET_START_LOCATION
}
