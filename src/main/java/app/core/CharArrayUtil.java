/*
 * Copies a whole string's characters into a char array starting at an offset; copyChars only
 * forwards to copyStringChars.
 */
package app.core;

public abstract class CharArrayUtil {
    public static final void copyChars(String source, char[] target, int offset) {
        copyStringChars(source, target, offset);
    }

    public static final void copyStringChars(String source, char[] target, int offset) {
        // String.getChars throws IndexOutOfBoundsException when offset plus the string length
        // exceeds the target's length.
        source.getChars(0, source.length(), target, offset);
    }
}
