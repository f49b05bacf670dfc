package app.core;

public final class EagerSharingStrategy implements SharingStrategy {
    @Override
    public FlowSource command(NavBackStackFlow NavBackStackFlow) {
        FlowSource flowSource;
        // The argument is ignored and a single START is emitted, so sharing begins at once.
        flowSource = FlowUtils.flowOf(kotlinx.coroutines.flow.SharingCommand.START);
        return flowSource;
    }

    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
