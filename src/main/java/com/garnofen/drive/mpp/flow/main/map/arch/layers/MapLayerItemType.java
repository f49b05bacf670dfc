/*
 * Four map layer item types: marker, polyline, polygon and tile overlay.
 */
package com.garnofen.drive.mpp.flow.main.map.arch.layers;

public enum MapLayerItemType {
  MARKER,
  POLYLINE,
  POLYGON,
  TILE_OVERLAY
}
