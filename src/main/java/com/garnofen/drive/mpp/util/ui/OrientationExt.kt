/*
 * Maps each Orientation constant to a rotation in degrees; the when covers every constant.
 */
package com.garnofen.drive.mpp.util.ui

/**
 * The rotation that turns a horizontal drawing into this orientation: 0 for horizontal, 90 for
 * vertical.
 */
fun Orientation.toDegrees(): Float = when (this) {
    Orientation.HORIZONTAL -> 0f
    Orientation.VERTICAL -> 90f
}
