/*
 * Joins StateHolder and ScopeOwner into one type without adding members.
 */
package app.core;

public interface ScreenContract extends StateHolder, ScopeOwner {
}
