/*
 * Gson adapter that reads a LatLng from a JSON object. It accepts either lat/lng or
 * latitude/longitude keys, and a LatLng is built only when both coordinates were found; JSON null
 * or a missing coordinate gives null.
 */
package com.garnofen.drive.location.geocode.google.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LatLngAdapter extends TypeAdapter<LatLng> {

    public LatLngAdapter() {
    }

    public void write(JsonWriter out, LatLng value) throws IOException {
        throw new UnsupportedOperationException("Unimplemented method.");
    }

    public LatLng read(JsonReader in) throws IOException {
        if (in.peek()  == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        double lat = 0.0D;
        double lng = 0.0D;
        // Presence is tracked in separate flags because 0.0 is a valid coordinate and can't mark a
        // missing one.
        boolean hasLat = false;
        boolean hasLng = false;

        in.beginObject();

        while(in.hasNext()) {
            String name = in.nextName();
            if (!"lat".equals(name) && !"latitude".equals(name)) {
                if ("lng".equals(name) || "longitude".equals(name)) {
                    hasLng = true;
                    lng = in.nextDouble();
                }
            } else {
                hasLat = true;
                lat = in.nextDouble();
            }
        }

        in.endObject();
        // For example, {"lat": 1.5} alone gives null. A key that appears twice keeps its last
        // value, and mixing {"latitude": 1, "lng": 2} gives LatLng(1, 2).
        return hasLat && hasLng ? new LatLng(lat, lng) : null;
    }
}
