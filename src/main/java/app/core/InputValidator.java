/*
 * Implementations take the whole typed-in string and answer true when it fits.
 */
package app.core;

/** A check of a typed-in value, such as a postcode, against its country's form. */
public interface InputValidator {
    Boolean matches(String str);
}
