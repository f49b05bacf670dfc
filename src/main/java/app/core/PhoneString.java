/*
 * Wraps one final String, and the static textOf reads it so it can be passed as a method
 * reference.
 */
package app.core;

/**
 * A piece of text, as CharIterator reads it (textOf) and yields it (one per index).
 */
public final class PhoneString {
    public final String text;

    public PhoneString(String text) {
        this.text = text;
    }

    public static String textOf(PhoneString phoneString) {
        return phoneString.text;
    }
}
