/*
 * Shared singleton that turns a Unicode code point into its UTF-16 chars.
 */
package app.core;

public final class CodePointConverter {
    public static final CodePointConverter INSTANCE = new CodePointConverter();

    public final char[] toChars(final int value) {
        return Character.toChars(value);
    }
}
