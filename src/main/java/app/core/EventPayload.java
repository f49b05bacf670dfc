package app.core;

/**
 * Marker for the payloads that EventListener.onEvent receives.
 */
public interface EventPayload {
}
