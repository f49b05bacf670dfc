/*
 * Two unmet route conditions: no start location set, or too few stops.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route;

public enum RoTaskRequirement {
  START_LOCATION_NOT_SET,
  NOT_ENOUGH_STOPS
}
