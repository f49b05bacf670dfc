/*
 * Lists the five kinds of itinerary position the model distinguishes.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary;

public enum ItineraryPositionType {
    ABSOLUTE,
    ESTIMATED,
    RANDOM,
    ACTUAL,
    MANUAL,
}
