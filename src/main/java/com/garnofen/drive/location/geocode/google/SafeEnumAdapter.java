/*
 * Gson adapter that reads an enum from a JSON string without failing on unknown values. The text
 * is upper-cased and looked up by constant name, and JSON null becomes null. Any unmatched name is
 * logged and replaced by a fallback constant fixed at construction.
 */
package com.garnofen.drive.location.geocode.google;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

import app.core.Logger;

public class SafeEnumAdapter<E extends Enum<E>> extends TypeAdapter<Enum<E>> {
    public final Enum<E> fallback;
    public final Class<E> enumClass;

    /**
     * The fallback also supplies the enum class, so a null fallback is refused.
     */
    public SafeEnumAdapter(E fallback) {
        if (fallback == null) {
            throw new IllegalArgumentException();
        } else {
            this.fallback = fallback;
            // getDeclaringClass is used, not getClass, so constants with their own bodies still
            // give the enum type.
            this.enumClass = fallback.getDeclaringClass();
        }
    }

    @Override
    public void write(JsonWriter out, Enum<E> value) {
        throw new UnsupportedOperationException("Unimplemented method");
    }

    @Override
    public Enum<E> read(JsonReader in) throws IOException {
        if (in.peek()  == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            String enumValue = in.nextString();

            try {
                // Locale.ENGLISH keeps the case mapping fixed: "route" becomes ROUTE whatever the
                // device locale.
                return Enum.valueOf(this.enumClass, enumValue.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                // Unknown values map to the fallback constant
                Logger.Companion.log("Unknown type for enum " + this.enumClass.getName() + ": '" + enumValue + "'");
                return this.fallback;
            }
        }
    }
}
