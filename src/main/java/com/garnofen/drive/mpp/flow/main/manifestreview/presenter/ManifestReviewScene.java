/*
 * Manifest review scenes; Overview is the only one declared.
 */
package com.garnofen.drive.mpp.flow.main.manifestreview.presenter;

public enum ManifestReviewScene {
  Overview
}
