/*
 * One shared marker object; the private constructor lets no other exist, so comparing by identity
 * works.
 */
package app.core;

/**
 * The one value that marks a missing side of an OptionalPair; compared by identity.
 */
public final class Absent {
    public static final Absent INSTANCE = new Absent();

    private Absent() {
    }
}
