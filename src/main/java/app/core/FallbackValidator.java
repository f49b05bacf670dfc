/*
 * Accepts every string, including an empty one; it never returns false.
 */
package app.core;

/** The validator of a country with no known form: every input passes. */
public final class FallbackValidator implements InputValidator {
    @Override
    public Boolean matches(String str) {
        return true;
    }
}
