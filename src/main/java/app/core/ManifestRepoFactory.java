/*
 * Builds a ManifestAccessComponent from API-backed repositories. The constructor holds long-lived
 * collaborators. Each createManifestStore call creates fresh schedule, snapshot and GPS trace
 * repositories plus a delete handler from the given API and creation modules. It then hands them
 * to the component together with the held time factory, settingsStore, dispatcher and snapshot
 * factory.
 */
package app.core;

import com.garnofen.drive.lifecycle.main.GarnoFenApiModule;
import com.garnofen.drive.lifecycle.main.ManifestAccessComponent;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestCreationModule;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestSnapshotFactory;
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiDeleteManifestRequestHandler;
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestGpsTraceRepo;
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestScheduleRepo;
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestSnapshotRepo;
import com.garnofen.drive.mpp.util.time.TimeFactory;

public final class ManifestRepoFactory {
    public final TimeFactory timeFactory;
    public final SchedulerProvider settingsStore;
    public final CoroutineScope2 dispatcher;
    public final ManifestSnapshotFactory manifestSnapshotFactory;
    public final StopRepository locationProvider;
    public final ManifestAccessApiProvider apiFactories;
    public final DrawerCloseHandler scheduler;

    public ManifestRepoFactory(
            TimeFactory timeFactory,
            SchedulerProvider settingsStore,
            CoroutineScope2 dispatcher,
            ManifestSnapshotFactory manifestSnapshotFactory,
            StopRepository locationProvider,
            ManifestAccessApiProvider apiFactories,
            DrawerCloseHandler scheduler
    ) {
        this.timeFactory = timeFactory;
        this.settingsStore = settingsStore;
        this.dispatcher = dispatcher;
        this.manifestSnapshotFactory = manifestSnapshotFactory;
        this.locationProvider = locationProvider;
        this.apiFactories = apiFactories;
        this.scheduler = scheduler;
    }

    /**
     * Every call yields new repositories and a new ScheduleCache, so separate components share no
     * cached schedule; the three API repositories run on the apiModule dispatcher, while the
     * component receives the dispatcher held by this factory.
     */
    public final ManifestAccessComponent createManifestStore(GarnoFenApiModule apiModule, ManifestCreationModule creationModule) {
        ApiManifestScheduleRepo apiScheduleStore = new ApiManifestScheduleRepo(apiModule.getDispatcher(), apiFactories.getManifestScheduleApi(), new ScheduleCache());
        // Downloaded snapshots are combined through the creation module's atomic manifest factory
        // and manifest manager factory.
        ApiManifestSnapshotRepo simpleManifestStore = new ApiManifestSnapshotRepo(apiModule.getDispatcher(), apiFactories.getManifestDownloadApi(), new ManifestSnapshotCombiner(creationModule.getAtomicManifestFactory(), creationModule.getManifestManagerFactory()));
        ApiManifestGpsTraceRepo gpsManifestStore = new ApiManifestGpsTraceRepo(apiModule.getDispatcher(), apiFactories.getGpsTraceDownloadApi());
        ApiDeleteManifestRequestHandler deleteManifestRequestHandler = new ApiDeleteManifestRequestHandler(apiFactories.getDeleteManifestApi());
        // The delete handler is passed on through asDeleteManifestRequestHandler rather than as
        // itself.
        return new ManifestAccessComponent(this.timeFactory, this.settingsStore, this.dispatcher, apiScheduleStore, simpleManifestStore, gpsManifestStore, this.manifestSnapshotFactory, deleteManifestRequestHandler.asDeleteManifestRequestHandler());
    }

}
