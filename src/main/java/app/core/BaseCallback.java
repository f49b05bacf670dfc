package app.core;

/**
 * Base type of callbacks; ScopeListener narrows it.
 */
public interface BaseCallback {
}
