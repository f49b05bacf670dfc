/*
 * A sharing policy whose command flow emits a single START and then completes. It ignores the
 * subscription-count flow it is given, so sharing begins at once and is never told to stop.
 */
package app.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

public final class EagerSharingStrategy implements SharingStarted {
    @Override
    public Flow command(StateFlow NavBackStackFlow) {
        Flow flowSource;
        flowSource = FlowKt.flowOf(kotlinx.coroutines.flow.SharingCommand.START);
        return flowSource;
    }

    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
