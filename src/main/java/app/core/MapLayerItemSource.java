/*
 * Lets an implementer report which MapLayerItemType its map layer items have.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType;

public interface MapLayerItemSource {

    MapLayerItemType getItemType();
}
