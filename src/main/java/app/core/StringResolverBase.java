/*
 * Keeps its config in a public final field; each subclass decides through isAvailable whether it
 * can be used.
 */
package app.core;

/**
 * Base of the string resolvers: holds the config it was made with and says whether it can be used.
 */
public abstract class StringResolverBase {
    public final ResolverConfig config;

    public StringResolverBase(ResolverConfig config) {
        this.config = config;
    }

    public abstract boolean isAvailable();
}
