/*
 * Two map layer actions: add an item or remove it.
 */
package com.garnofen.drive.mpp.flow.main.map.arch.layers;

public enum MapLayerAction {
  ADD,
  REMOVE
}
