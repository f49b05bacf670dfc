/*
 * Interface that adds no members to BaseCallback, usable as a distinct type.
 */
package app.core;

public interface ScopeListener extends BaseCallback {
}
