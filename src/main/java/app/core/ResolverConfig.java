package app.core;

/**
 * Marker for the configs a StringResolverBase is made with.
 */
public interface ResolverConfig {
}
