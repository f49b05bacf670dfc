/*
 * A single getter that hands out the Scope this object owns.
 */
package app.core;

/**
 * Owns a Scope (ScopeHelper.toScope reads it).
 */
public interface ScopeOwner {
    Scope getScope();
}
