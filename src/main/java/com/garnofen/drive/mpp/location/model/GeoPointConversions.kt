/*
 * With JvmName, Java callers see the extension below as a static method of GeoPointConversions.
 */
@file:JvmName("GeoPointConversions")

package com.garnofen.drive.mpp.location.model

import app.core.LatLng2

/**
 * Returns the same object when it is already a GeoPoint, otherwise a copy.
 */
fun LatLng2.toGeoPoint(): GeoPoint {
  return if (this is GeoPoint) {
    this
  } else {
    GeoPoint.copyOf(this)
  }
}
