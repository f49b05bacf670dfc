package app.core;

/**
 * A type that HasValue marks; it declares no members.
 */
public interface ValueTrait {
}
