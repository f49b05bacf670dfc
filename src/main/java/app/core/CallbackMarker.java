package app.core;

/**
 * Declares no members; NoopCallback implements it only to tag its type.
 */
public interface CallbackMarker {
}
