/*
 * Three place lookup kinds: a stop, a start location or an end location.
 */
package com.garnofen.drive.mpp.location.places.lookup;

public enum PlaceLookupType {
    STOP,
    START_LOCATION,
    END_LOCATION,
    ;
}
