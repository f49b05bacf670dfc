/*
 * Holds one AppState, fixed at construction, and returns it from getState.
 */
package app.core;

public final class StateHolder implements StateOwner {
    public final AppState state;

    public StateHolder(AppState applicationState) {
        this.state = applicationState;
    }

    public final AppState getState() {
        return this.state;
    }
}
