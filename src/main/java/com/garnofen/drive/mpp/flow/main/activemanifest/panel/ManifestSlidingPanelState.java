/*
 * Three sliding panel states: closed, half open and fully open.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.panel;

public enum ManifestSlidingPanelState {
  CLOSE,
  OPEN_HALF,
  OPEN_FULL
}
