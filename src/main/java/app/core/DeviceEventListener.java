/*
 * Interface that only extends MapLayerItemSource and declares nothing further.
 */
package app.core;

public interface DeviceEventListener extends MapLayerItemSource {}
