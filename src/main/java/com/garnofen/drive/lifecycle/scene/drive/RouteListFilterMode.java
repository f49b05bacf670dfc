/*
 * Two filters for a route list: remaining or finished entries.
 */
package com.garnofen.drive.lifecycle.scene.drive;

public enum RouteListFilterMode {
    REMAINING,
    FINISHED
}
