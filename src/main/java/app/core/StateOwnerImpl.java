/*
 * Holds a StateMarker fixed at construction and exposes it through getMarker.
 */
package app.core;

public final class StateOwnerImpl implements StateOwner {
    public final StateMarker marker;

    public StateOwnerImpl(StateMarker stateMarker) {
        this.marker = stateMarker;
    }

    public final StateMarker getMarker() {
        return this.marker;
    }
}
