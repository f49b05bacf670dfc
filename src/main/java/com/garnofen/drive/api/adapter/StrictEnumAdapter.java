/*
 * Gson adapter that reads a JSON string as an enum constant after upper-casing it, and writes a
 * constant as its exact name(); an unmatched string is logged, then the exception is rethrown.
 */
package com.garnofen.drive.api.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

import app.core.Logger;

public final class StrictEnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {
    public final Class<E> enumClass;

    public StrictEnumAdapter(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public E read(JsonReader in) throws IOException {
        String constantName = in.nextString();
        try {
            // A fixed English locale keeps the case mapping independent of the device locale, so
            // "abc" always looks up ABC.
            return Enum.valueOf(enumClass, constantName.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException exception) {
            Logger.Companion.error("Unknown type for enum " + enumClass + ".name: '" + constantName + "'");
            throw exception;
        }
    }

    @Override
    public void write(JsonWriter out, E value) throws IOException {
        out.value(value.name());
    }
}
