/*
 * Finds a string in a two-level table. The uri's text picks an inner map, and
 * String.valueOf(value) picks the entry, so a null value looks up "null". A null uri or a missing
 * inner map gives null.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

public final class UriKeyLookup {
    public final Map table;

    public final String lookup(Uri uri, String prefix, String key, String value) {
        if (uri == null) {
            return null;
        }
        Map innerMap = (Map) table.get(uri.toString());
        if (innerMap == null) {
            return null;
        }
        return (String) innerMap.get(String.valueOf(value).length() != 0 ? "".concat(String.valueOf(value)) : new String(""));
    }

    public UriKeyLookup(Map table) {
        this.table = table;
    }
}
