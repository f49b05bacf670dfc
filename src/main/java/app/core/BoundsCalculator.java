/*
 * Provides spherical geometry on an earth of radius 6371 km: haversine distance, destination
 * points by bearing, bounding boxes built from a centre, a radius or a list of points, and
 * validity and containment tests. Each box builder clamps its edges to just inside ±90 latitude
 * and ±180 longitude. Because the clamp uses a strict comparison, an edge at or past a limit
 * becomes ±89.9999 or ±179.9999. The static methods delegate to the shared INSTANCE.
 */
package app.core;

import com.garnofen.drive.mpp.location.model.BoundingBox;
import com.garnofen.drive.mpp.location.model.Distance;
import com.garnofen.drive.mpp.location.model.GeoPoint;
import com.garnofen.drive.mpp.location.spatial.SpatialRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BoundsCalculator {

   /**
    * Multiplies the top edge length by the west edge length, both in haversine kilometres, so the
    * result is in square kilometres.
    */
   public final double approximateArea(BoundingBox b) {
      double horizontalMetric = haversineDistance(b.getNorthWest(), b.getNorthEast());
      double verticalMetric = haversineDistance(b.getSouthWest(), b.getNorthWest());
      return horizontalMetric * verticalMetric;
   }

   public final double haversineDistance(LatLng2 point1, LatLng2 point2) {
      AngleConverter converter = AngleConverter.instance;
      double deltaLat = converter.toRadians(point2.getLatitude() - point1.getLatitude());
      double deltaLon = converter.toRadians(point2.getLongitude() - point1.getLongitude());
      double radLat1 = converter.toRadians(point1.getLatitude());
      double radLat2 = converter.toRadians(point2.getLatitude());
      double sinSquaredHalfLat = haversineTerm(deltaLat);
      double cosProduct = Math.cos(radLat1) * Math.cos(radLat2);
      double sinSquaredHalfLon = haversineTerm(deltaLon);
      double h = sinSquaredHalfLat + cosProduct * sinSquaredHalfLon;
      // c is the central angle in radians and times 6371 gives kilometres. Example: (0,0) to (0,1)
      // gives deltaLon 0.017453, h about 7.615e-5 and c about 0.017453, so about 111.19 km.
      double c = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
      return 6371 * c;
   }

   public final double haversineTerm(double d) {
      return Math.pow(Math.sin(d / 2), 2);
   }

   public final GeoPoint destinationPoint(LatLng2 p, Distance d, double b) {
      // Bearing b is in degrees, the distance is divided by the earth radius in kilometres.
      double lat = Math.toRadians(p.getLatitude());
      double lng = Math.toRadians(p.getLongitude());
      double newLat = Math.asin(
              Math.sin(lat) * Math.cos(d.getKilometers() / 6371.0) +
              Math.cos(lat) * Math.sin(d.getKilometers() / 6371.0) * Math.cos(Math.toRadians(b))
      );
      double newLng = lng + Math.atan2(
              Math.sin(Math.toRadians(b)) * Math.sin(d.getKilometers() / 6371.0) * Math.cos(lat),
              Math.cos(d.getKilometers() / 6371.0) - Math.sin(lat) * Math.sin(newLat)
      );
      return GeoPoint.Companion.fromLatLng(Math.toDegrees(newLat), Math.toDegrees(newLng));
   }

   public final String locationKey(LatLng2 l) {
      // Example: (51.25, -0.5) gives "5125000_-50000". The int cast truncates toward zero, so
      // 0.000005 and -0.000005 both give the component 0 and share a key.
      return toKeyComponent(l.getLatitude()) + "_" + toKeyComponent(l.getLongitude());
   }

   public final String toKeyComponent(double d) {
      // Coordinate keys are scaled to 5 decimal places and truncated to an int.
      return String.valueOf((int) (d * 100000));
   }

   public final BoundingBox boundingBoxAround(LatLng2 center, double latDelta, double lngDelta) {
      // latDelta and lngDelta are degrees added and subtracted around the centre, so before
      // clamping the box spans 2*latDelta by 2*lngDelta.
      double north = center.getLatitude() + latDelta;
      north = north < 90.0 ? north : 89.9999;
      double east = center.getLongitude() + lngDelta;
      east = east < 180.0 ? east : 179.9999;
      double south = center.getLatitude() - latDelta;
      south = south > -90.0 ? south : -89.9999;
      double west = center.getLongitude() - lngDelta;
      west = west > -180.0 ? west : -179.9999;
      return new BoundingBox(GeoPoint.Companion.fromLatLng(north, east), GeoPoint.Companion.fromLatLng(south, west));
   }

   public final BoundingBox boundingBoxOfRadius(LatLng2 center, Distance radius) {
      // Walks the radius due north, east, south and west. Only the north and south latitudes and
      // the east and west longitudes are used.
      GeoPoint n = destinationPoint(center, radius, 0.0);
      GeoPoint e = destinationPoint(center, radius, 90.0);
      GeoPoint s = destinationPoint(center, radius, 180.0);
      GeoPoint w = destinationPoint(center, radius, 270.0);
      double north = n.getLatitude();
      north = north < 90.0 ? north : 89.9999;
      double east = e.getLongitude();
      east = east < 180.0 ? east : 179.9999;
      double south = s.getLatitude();
      south = south > -90.0 ? south : -89.9999;
      double west = w.getLongitude();
      west = west > -180.0 ? west : -179.9999;
      return new BoundingBox(GeoPoint.Companion.fromLatLng(north, east), GeoPoint.Companion.fromLatLng(south, west));
   }

   public final BoundingBox boundingBoxOf(List<LatLng2> locations, double padding) {
      // An empty list yields a fixed box of ±0.1 degrees around 0,0.
      if (locations.isEmpty()) {
         return BoundingBox.Companion.fromCoordinates(0.1, 0.1, -0.1, -0.1);
      }
      // The extremes start inverted so that the first point sets all four edges.
      double north = -90.0;
      double east = -180.0;
      double south = 90.0;
      double west = 180.0;
      for (LatLng2 l : locations) {
         if (l.getLatitude() > north) {
            north = l.getLatitude();
         }
         if (l.getLatitude() < south) {
            south = l.getLatitude();
         }
         if (l.getLongitude() > east) {
            east = l.getLongitude();
         }
         if (l.getLongitude() < west) {
            west = l.getLongitude();
         }
      }
      // Padding is in degrees. Latitudes 10 and 20 with padding 0.5 give north 20.5 and south 9.5,
      // while 89.8 + 0.5 clamps to 89.9999.
      north = north + padding < 90.0 ? north + padding : 89.9999;
      east = east + padding < 180.0 ? east + padding : 179.9999;
      south = south - padding > -90.0 ? south - padding : -89.9999;
      west = west - padding > -180.0 ? west - padding : -179.9999;

      return BoundingBox.Companion.fromCoordinates(north, east, south, west);
   }

   public final GeoPoint centerOf(BoundingBox boundingBox) {
      // Edges are averaged directly: north 20, south 10, east 30 and west 10 give the centre (15,
      // 20).
      return new GeoPoint(
         (boundingBox.getNorth() + boundingBox.getSouth()) / 2.0,
         (boundingBox.getEast() + boundingBox.getWest()) / 2.0
      );
   }

   public final GeoPoint centroidOf(List<LatLng2> locations) {
      // Returns null for an empty list. Otherwise latitudes and longitudes are averaged
      // separately, and the list size serves only as initial capacity.
      if (locations.isEmpty()) return null;
      Collection<Double> latitudes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locations, 10));
      for (LatLng2 l : locations) {
         latitudes.add(l.getLatitude());
      }
      double north = CollectionsKt.averageOfDouble(latitudes);
      Collection<Double> longitudes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locations, 10));
      for (LatLng2 l : locations) {
         longitudes.add(l.getLongitude());
      }
      double east = CollectionsKt.averageOfDouble(longitudes);
      return GeoPoint.Companion.fromLatLng(north, east);
   }

   public final SpatialRectangle getWorldBounds() {
      return WORLD_BOUNDS;
   }

   public static final SpatialRectangle WORLD_BOUNDS = new SpatialRectangle(
      -180.0,
      -90.0,
      180.0,
      90.0
   );

   public final boolean isNonZeroLocation(LatLng2 l) {
      // The point counts as non-zero if either coordinate exceeds 0.0001 in magnitude, so
      // (0.00005, 0.00005) is treated as zero but (0.0002, 0) is not.
      return Math.abs(l.getLatitude()) > 0.0001 || Math.abs(l.getLongitude()) > 0.0001;
   }

   public final boolean isValidLatitude(double d) {
      return -90.0 <= d && d <= 90.0;
   }

   public final boolean isValidLongitude(double d) {
      return -180.0 <= d && d <= 180.0;
   }

   public final boolean containsPoint(LatLng2 p, BoundingBox b) {
      // All four edges are inclusive, so a point on the boundary is contained.
      return p.getLatitude() >= b.getSouth() &&
         p.getLatitude() <= b.getNorth() &&
         p.getLongitude() >= b.getWest() &&
         p.getLongitude() <= b.getEast();
   }

   /**
    * The static form of containsPoint.
    */
   public static boolean contains(LatLng2 p, BoundingBox b) {
      return INSTANCE.containsPoint(p, b);
   }

   /**
    * A point is valid when its latitude and longitude are in range and it is not 0,0.
    */
   public static boolean isValid(LatLng2 p) {
      return INSTANCE.isValidLatitude(p.getLatitude()) &&
         INSTANCE.isValidLongitude(p.getLongitude()) &&
         INSTANCE.isNonZeroLocation(p);
   }

   public static boolean isValidLocation(LatLng2 p) {
      return isValid(p);
   }

   /**
    * The static distance between two points, in metres.
    */
   public static double distance(LatLng2 point1, LatLng2 point2) {
      // haversineDistance yields kilometres, so multiplying by 1000 gives metres.
      return INSTANCE.haversineDistance(point1, point2) * 1000;
   }

   /**
    * The static form of centerOf.
    */
   public static GeoPoint center(BoundingBox boundingBox) {
      return INSTANCE.centerOf(boundingBox);
   }

   public static final BoundsCalculator INSTANCE = new BoundsCalculator();

}
