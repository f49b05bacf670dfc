/*
 * View model that creates one SingleEventLiveData with itself and exposes it through getState.
 */
package app.core;

public final class SharedStateViewModel extends androidx.lifecycle.ViewModel {
    public final SingleEventLiveData state;

    public SharedStateViewModel() {
        this.state = new SingleEventLiveData();
    }

    public final SingleEventLiveData getState() {
        return state;
    }

}
