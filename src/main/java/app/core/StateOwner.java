package app.core;

/**
 * Marker for the holders of one state value (StateHolder, StateOwnerImpl, AppStateOwner, EmptyStateOwner, EmptyMarker2).
 */
public interface StateOwner {
}
