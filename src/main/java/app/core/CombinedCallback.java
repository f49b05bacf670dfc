package app.core;

/**
 * Joins three callback interfaces into one type with no extra members.
 */
public interface CombinedCallback extends SingleObserverBase, SuccessCallback, ErrorCallback {
}
