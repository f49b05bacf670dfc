/*
 * Three review list orders; the constants have mixed-case names.
 */
package com.garnofen.drive.mpp.flow.main.manifestreview.presenter;

public enum ManifestReviewListOrder {
  Itinerary,
  FinishedAt,
  CreatedAt
}
