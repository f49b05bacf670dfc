/*
 * Converts bounding boxes and points between the API JSON models and the location models, corner
 * by corner. Each box is built from its north-east corner followed by its south-west corner.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.BoundingBoxJson;
import com.garnofen.drive.mpp.api.model.GeoPointJson;
import com.garnofen.drive.mpp.location.model.BoundingBox;
import com.garnofen.drive.mpp.location.model.GeoPoint;

public final class GeoConverter {

    public final BoundingBox toBoundingBox(BoundingBoxJson boundingBox) {
        // Each corner is converted separately and passed in the same north-east, south-west order.
        return new BoundingBox(this.toGeoPoint(boundingBox.getNorthEast()), this.toGeoPoint(boundingBox.getSouthWest()));
    }

    public final BoundingBoxJson toBoundingBoxJson(BoundingBox boundingBox) {
        // Corners go through toGeoPointJson, so a corner that already is a GeoPointJson is reused.
        return new BoundingBoxJson(this.toGeoPointJson(boundingBox.getNorthEast()), this.toGeoPointJson(boundingBox.getSouthWest()));
    }

    public final GeoPoint toGeoPoint(GeoPointJson geoPoint) {
        return new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    public final GeoPointJson toGeoPointJson(LatLng2 latLng2) {
        // Any LatLng2 is accepted. One that is already a GeoPointJson is returned as the same
        // instance instead of being copied.
        return latLng2 instanceof GeoPointJson ? (GeoPointJson) latLng2 : new GeoPointJson(latLng2.getLatitude(), latLng2.getLongitude());
    }
}
