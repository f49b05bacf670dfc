package app.core;

/**
 * Declares no members; NoOpListener implements it only to tag its type.
 */
public interface DataListener {
}
