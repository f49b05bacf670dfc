/*
 * Names the four kinds of activity a manifest holds.
 */
package com.garnofen.drive.mpp.entity.manifest.model;

public enum ManifestActivityType {
    STOP, START, END, HIATUS
}
