/*
 * Immutable wrapper for one string, read through a static accessor.
 */
package app.core;

public final class NamedValue {

    public final String text;

    public NamedValue(String str) {
        text = str;
    }

    public static String getText(NamedValue namedValue) {
        return namedValue.text;
    }
}
