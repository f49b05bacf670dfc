package com.garnofen.drive.android.flow.main.fileimport.page;

/**
 * Indicates the "quality" of a row
 */
public enum RowQuality {
    /**
     * Values run from GREEN through ORANGE to RED.
     */
    GREEN,
    ORANGE,
    RED
}
