/*
 * Map styles, each of which carries a lowercase string code that getCode returns.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map;

public enum SrMapStyle {
    Default("default"),
    Silver("silver"),
    Midnight("midnight"),
    Aubergine("aubergine"),
    Satellite("satellite");

    /**
     * Fixed for each constant: the lowercase form of its name.
     */
    private final String code;

    SrMapStyle(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
