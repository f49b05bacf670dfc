package app.core;

import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker;
import com.garnofen.drive.mpp.util.time.TimeFactory;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Process-wide holder for the mock backend layer and its client config, both stored in static
 * holder fields.
 */
public final class MockerHolder {

    public static final MockerHolder INSTANCE = new MockerHolder();

    public static final FirstHolder firstHolder = new FirstHolder(null);
    public static final SecondHolder secondHolder = new SecondHolder(null);

    public static final AtomicReferenceFieldUpdater firstUpdater = AtomicReferenceFieldUpdater
            .newUpdater(FirstHolder.class, Object.class, "a");
    public static final AtomicReferenceFieldUpdater secondUpdater = AtomicReferenceFieldUpdater
            .newUpdater(SecondHolder.class, Object.class, "a");

    public final MockerLayer createMocker(
            SchedulerProvider2 schedulerProvider,
            TimeFactory timeFactory,
            AppServices appServices) {

        FleetcoreMocker mocker = new FleetcoreMocker(schedulerProvider, timeFactory, appServices);
        // The address book backend is put into mode 0 before any config is applied.
        mocker.getAddressBookBackend().setMode(0);

        // A config stored earlier through setMockerLayer is applied to the newly created mocker.
        ClientConfig clientConfig = (ClientConfig) firstHolder.a;
        if (clientConfig != null) {
            mocker.setAppConfig(clientConfig);
        }

        MockerLayer mockerLayer = new MockerLayer(mocker);
        // Each call replaces the stored layer. The getters below then read this latest instance.
        secondUpdater.lazySet(secondHolder, mockerLayer);
        return (MockerLayer) secondHolder.a;
    }

    public final RepoProvider getFirstService() {
        // Throws NullPointerException if createMocker has not run. The same applies to the other
        // service getters.
        return ((MockerLayer) secondHolder.a).getRepoProvider();
    }

    public final InventoryManagementApiProvider getSecondService() {
        return ((MockerLayer) secondHolder.a).getInventoryProvider();
    }

    public final ManifestAccessApiProvider getThirdService() {
        return ((MockerLayer) secondHolder.a).getManifestAccessProvider();
    }

    public final FourthProvider getFourthService() {
        return ((MockerLayer) secondHolder.a).getFourthProvider();
    }

    /**
     * Stores the config for later mockers and pushes it to the current mocker if one exists. The
     * order of the two steps does not matter for a single caller.
     */
    public final void setMockerLayer(ClientConfig clientConfig) {
        firstUpdater.lazySet(firstHolder, clientConfig);
        MockerLayer mockerLayer = (MockerLayer) secondHolder.a;
        if (mockerLayer != null) {
            FleetcoreMocker mocker = mockerLayer.getMocker();
            if (mocker != null) {
                mocker.setAppConfig(clientConfig);
            }
        }
    }
}
