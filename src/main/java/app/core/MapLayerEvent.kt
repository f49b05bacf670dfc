/*
 * Describes changes to map layer items as events. Each event type is a data class that fixes its
 * item type and carries the item plus an action. The factory turns a layer item source into the
 * event for that source's item type, and every event it builds uses MapLayerAction.REMOVE.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerAction
import com.garnofen.drive.mpp.flow.main.map.arch.layers.MapLayerItemType

sealed class MapLayerEvent {

    abstract val type: MapLayerItemType

    object MapLayerEventFactory {

        internal fun marker(marker: Marker) = MarkerEvent(marker, MapLayerAction.REMOVE)

        internal fun polygon(polygon: MapPolygon) = PolygonEvent(polygon, MapLayerAction.REMOVE)

        /**
         * Dispatches on itemType and casts the source to the class for that type, so a source
         * whose itemType disagrees with its actual class throws ClassCastException. Polyline and
         * tile overlay sources are only passed to the validator, and they yield events with a null
         * item.
         */
        fun create(source: MapLayerItemSource) = when (source.itemType) {
            MapLayerItemType.MARKER -> marker(source as Marker)
            MapLayerItemType.POLYGON -> polygon(source as MapPolygon)
            MapLayerItemType.POLYLINE -> {
                MapLayerValidator.validate(source)
                polyline(null)
            }

            MapLayerItemType.TILE_OVERLAY -> {
                MapLayerValidator.validate(source)
                tileOverlay(null)
            }
        }

        internal fun polyline(polyline: DeviceEventListener?) =
            PolylineEvent(polyline, MapLayerAction.REMOVE)

        internal fun tileOverlay(tileOverlay: MapTileOverlay?) =
            TileEvent(tileOverlay, MapLayerAction.REMOVE)
    }

    data class PolygonEvent(
        val polygon: MapPolygon,
        val action: MapLayerAction,
    ) : MapLayerEvent() {
        override val type = MapLayerItemType.POLYGON
    }

    data class MarkerEvent(
        val marker: Marker,
        val action: MapLayerAction,
    ) : MapLayerEvent() {
        override val type = MapLayerItemType.MARKER
    }

    data class PolylineEvent(
        val polyline: DeviceEventListener?,
        val action: MapLayerAction,
    ) : MapLayerEvent() {
        override val type = MapLayerItemType.POLYLINE
    }

    data class TileEvent(
        val tileOverlay: MapTileOverlay?,
        val action: MapLayerAction,
    ) : MapLayerEvent() {
        override val type = MapLayerItemType.TILE_OVERLAY
    }
}
