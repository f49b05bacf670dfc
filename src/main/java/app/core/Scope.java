package app.core;

/**
 * The scope a ScopeOwner hands out.
 */
public interface Scope {
}
