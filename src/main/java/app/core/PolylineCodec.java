/*
 * Converts between coordinate lists and encoded polyline strings at a given decimal precision.
 * Coordinates are scaled by ten to the precision, stored as deltas from the previous point,
 * sign-folded into the low bit and written as 5-bit chunks offset by 63.
 */
package app.core;

import com.garnofen.drive.mpp.location.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

// Encoded polyline format: latitude delta followed by longitude delta, in 5-bit chunks
public abstract class PolylineCodec {
    /**
     * An empty string gives an empty list; a string ending between a latitude and its longitude,
     * or inside a chunk, makes charAt throw StringIndexOutOfBoundsException.
     */
    public static List decodePolyline(String str, int precision) {
        int length = str.length();
        double factor = Math.pow(10.0d, (double) precision);
        ArrayList arrayList = new ArrayList();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < length) {
            // Each chunk is stored with an offset of one, hence the initial 1 and the extra -1
            int shift = 0;
            int result = 1;
            int chunk;
            do {
                chunk = (str.charAt(index++) - '?') - 1;
                result += chunk << shift;
                shift += 5;
            } while (chunk >= 31);
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            int shift2 = 0;
            int result2 = 1;
            int chunk2;
            do {
                chunk2 = (str.charAt(index++) - '?') - 1;
                result2 += chunk2 << shift2;
                shift2 += 5;
            } while (chunk2 >= 31);
            lng += (result2 & 1) != 0 ? ~(result2 >> 1) : result2 >> 1;
            // fromLngLat takes longitude first.
            arrayList.add(GeoPoint.fromLngLat(((double) lng) / factor, ((double) lat) / factor));
        }
        return arrayList;
    }

    public static String encodePolyline(List list, int precision) {
        StringBuilder sb = new StringBuilder();
        double factor = Math.pow(10.0d, (double) precision);
        long prevLat = 0;
        long prevLng = 0;
        for (LatLng2 latLng2 : (List<LatLng2>) list) {
            long lat = Math.round(latLng2.getLatitude() * factor);
            long lng = Math.round(latLng2.getLongitude() * factor);
            encodeValue(lat - prevLat, sb);
            encodeValue(lng - prevLng, sb);
            prevLng = lng;
            prevLat = lat;
        }
        return sb.toString();
    }

    public static void encodeValue(long value, StringBuilder sb) {
        long bits = value << 1;
        if (value < 0) {
            // Negative values are bit-inverted after the shift, so -1 becomes 1 and 1 becomes 2;
            // at precision 0 the point (1, -1) encodes as "A@".
            bits ^= -1;
        }
        while (bits >= 32) {
            sb.append(Character.toChars((int) (((bits & 31) | 32) + 63)));
            bits >>= 5;
        }
        sb.append(Character.toChars((int) (63 + bits)));
    }
}
