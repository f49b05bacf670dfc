package app.core;

/**
 * The delegate ServiceLocator holds; nothing calls a member on it.
 */
public interface ServiceDelegate {
}
