package app.core;

/**
 * The application state a StateHolder or AppStateOwner holds.
 */
public interface AppState {
}
