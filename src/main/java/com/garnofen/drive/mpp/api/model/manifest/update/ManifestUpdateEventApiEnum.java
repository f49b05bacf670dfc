/*
 * Kinds of manifest update: create, edit or delete a stop, or change config.
 */
package com.garnofen.drive.mpp.api.model.manifest.update;

public enum ManifestUpdateEventApiEnum {
    CREATE_STOP,
    EDIT_STOP,
    DELETE_STOP,
    MANIFEST_CONFIG_UPDATE
}
