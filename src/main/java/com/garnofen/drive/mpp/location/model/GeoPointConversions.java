package com.garnofen.drive.mpp.location.model;

import app.core.LatLng2;

public abstract class GeoPointConversions {

  /**
   * Returns the same object when it is already a GeoPoint, otherwise a copy.
   */
  public static final GeoPoint toGeoPoint(LatLng2 latLng) {
    if (latLng instanceof GeoPoint) {
      return (GeoPoint) latLng;
    } else {
      return GeoPoint.Companion.copyOf(latLng);
    }
  } 

}
