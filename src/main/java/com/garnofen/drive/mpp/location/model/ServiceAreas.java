/*
 * Two fixed geographic bounding boxes, built once in the static initializer from latitude and
 * longitude pairs. They are shared through static constants and through getters on a single
 * INSTANCE.
 */
package com.garnofen.drive.mpp.location.model;

public final class ServiceAreas {

  /**
   * INSTANCE is created before the static block assigns the boxes, but its getters read the static
   * fields at call time, so they return the boxes once class initialization has finished.
   */
  public static final ServiceAreas INSTANCE = new ServiceAreas();

  public static final BoundingBox NEW_YORK_AREA;

  public static final BoundingBox BRISTOL_AREA;

  public final BoundingBox getBristolArea() {
    return BRISTOL_AREA;
  }

  public final BoundingBox getNewYorkArea() {
    return NEW_YORK_AREA;
  }

  static {
    GeoPoint.Companion companion = GeoPoint.Companion;
    // In each box the first point has the higher latitude and the higher longitude; here 40.88 >
    // 40.69 and -73.86 > -74.04.
    NEW_YORK_AREA = new BoundingBox(companion.fromLatLng(40.88019299050049, -73.85977609590647), companion.fromLatLng(40.685678793621484, -74.04049854541832));
    BRISTOL_AREA = new BoundingBox(companion.fromLatLng(51.51426961926687, -2.4586737091638375), companion.fromLatLng(51.399312473542274, -2.665127957497232));
  }

}
