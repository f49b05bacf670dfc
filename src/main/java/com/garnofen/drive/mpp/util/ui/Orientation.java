/*
 * Two layout orientations: horizontal or vertical.
 */
package com.garnofen.drive.mpp.util.ui;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
