/*
 * Two stop list orders; the mixed-case constants make name() return Itinerary and CreatedAt.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist;

public enum ActiveManifestListOrder {
  Itinerary,
  CreatedAt
}
