/*
 * Gson adapter that stores an OsrmGeometry as one encoded polyline string. Reading decodes the
 * string into points, and writing encodes the points back. Both directions use precision 5, the
 * five-decimal form of OSRM's "polyline" geometry, so the format written matches the format read.
 */
package com.garnofen.drive.location.directions.osrm.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.core.OsrmGeometry;
import app.core.PolylineCodec;

public final class PolylineTypeAdapter extends TypeAdapter<OsrmGeometry> {
    @Override
    public OsrmGeometry read(JsonReader jsonReader) throws IOException {
        return new OsrmGeometry(PolylineCodec.decodePolyline(jsonReader.nextString(), 5));
    }

    public void writePolyline(JsonWriter jsonWriter, OsrmGeometry polyline) throws IOException {
        jsonWriter.value(PolylineCodec.encodePolyline(polyline.getPoints(), 5));
    }

    @Override
    public void write(JsonWriter jsonWriter, OsrmGeometry polyline) throws IOException {
        writePolyline(jsonWriter, polyline);
    }
}
