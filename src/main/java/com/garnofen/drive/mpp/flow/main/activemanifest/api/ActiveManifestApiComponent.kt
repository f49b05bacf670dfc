/*
 * Builds and wires the background services of an active manifest around one ManifestManager:
 * route-optimisation task coordination, reconciliation of manifest updates with the API, and POD
 * signature and photo uploads. Each snapshot event from the manager's update stream fans out to
 * the reconciliator and both uploaders. Reconciliation reports flow back into a ManifestUpdater,
 * and finished optimisation tasks replace the manager's itinerary. The init order matters because
 * later services take earlier ones as arguments. All subscriptions share one CompositeDisposable,
 * which cancel releases before shutting down each owned service.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.api

import app.core.ApiClient
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ManifestUpdater
import app.core.Navigator
import app.core.PhotoCache as PhotoApi
import app.core.RepoProvider
import app.core.RoTask
import app.core.RoTaskEvent
import app.core.RoTaskSolutionConverter
import app.core.SchedulerProvider
import app.core.Timestamp
import app.core.UpdateTracker
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskApiExecutor
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskApiExecutorWatcher
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskCoordinator
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.manifest.update.ManifestUpdateApiReconcillor
import com.garnofen.drive.mpp.entity.manifest.update.PodPhotoUploader
import com.garnofen.drive.mpp.entity.manifest.update.PodSignatureUploader
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteOptimisationStatePresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Owns everything it creates in init; the holder must call cancel to stop the subscriptions,
 * watchers and uploads started there.
 */
class ActiveManifestApiComponent(schedulerProvider: SchedulerProvider,
                                 currentTimeProvider: () -> Timestamp,
                                 apiClient: ApiClient,
                                 navigator: Navigator,
                                 activeManifestApiProvider: RepoProvider,
                                 manifestManager: ManifestManager,
                                 photoApi: PhotoApi) : Cancellable {
    /**
     * Collects every subscription made in init so that cancel can release them with one dispose
     * call.
     */
    private val subscriptions = CompositeDisposable()
    private val roTaskStore: RoTaskSolutionConverter

    /**
     * Called once per RoTask; each call builds a fresh RoTaskApiExecutor over the
     * route-optimisation API and the shared roTaskStore, then wraps it in a watcher.
     */
    private val roTaskWatcherFactory: (RoTask) -> RoTaskApiExecutorWatcher
    private val roTaskExecutor: RoTaskCoordinator
    private val manifestUpdateReportHandler: ManifestUpdater
    /**
     * Public, and the same instance is handed to the reconciliator below.
     */
    val updateTracker: UpdateTracker
    private val manifestUpdateApiReconcillor: ManifestUpdateApiReconcillor
    private val podSignatureUploader: PodSignatureUploader
    private val podPhotoUploader: PodPhotoUploader
    val routeOptimisationStatePresenter: RouteOptimisationStatePresenter

    init {
        // Must be built first because the watcher factory captures it.
        this.roTaskStore = RoTaskSolutionConverter(manifestManager.getActivityMap())

        this.roTaskWatcherFactory = object : (RoTask) -> RoTaskApiExecutorWatcher {
            override fun invoke(task: RoTask): RoTaskApiExecutorWatcher {
                val executor = RoTaskApiExecutor(task, activeManifestApiProvider.routeOptimisation, roTaskStore, currentTimeProvider)
                return RoTaskApiExecutorWatcher.create(schedulerProvider, currentTimeProvider, executor)
            }
        }
        // The coordinator creates its task watchers only through the factory above.
        this.roTaskExecutor = RoTaskCoordinator(this.roTaskWatcherFactory)
        // Only FINISHED events touch the manifest, and the event's itinerary is written to the
        // manager; the string argument is this subscription's tag.
        subscriptions.add(roTaskExecutor.getActiveEvents().subscribeIgnoringErrors("AMAC-ROTC-RTEFLT") { event: RoTaskEvent ->
            if (event.type == RoTaskEventType.FINISHED) {
                manifestManager.setItinerary(event.itinerary)
            }
        })

        // Receives the same stop index and activity map objects that the manager returns.
        this.manifestUpdateReportHandler = ManifestUpdater(manifestManager.getStopIndex(), manifestManager.getActivityMap())
        this.updateTracker = UpdateTracker()
        // Takes roTaskExecutor and updateTracker, so it must follow them; apiClient fills two
        // separate constructor parameters.
        this.manifestUpdateApiReconcillor = ManifestUpdateApiReconcillor(
            currentTimeProvider, schedulerProvider, apiClient, activeManifestApiProvider.manifestUpload, apiClient, navigator,
            roTaskExecutor, manifestManager, manifestManager.getStopIndex(), updateTracker)
        // Each manifest snapshot event is forwarded to the reconciliator.
        subscriptions.add(manifestManager.getUpdates()
            .subscribeIgnoringErrors("AMAC-MM-MUE") { event: ManifestSnapshotEvent -> manifestUpdateApiReconcillor.onManifestEvent(event) })
        // Reconciliation reports are applied through the ManifestUpdater built above.
        subscriptions.add(manifestUpdateApiReconcillor.reportObservable.subscribeIgnoringErrors("AMAC-MUAR-MUR", onNext = manifestUpdateReportHandler::applyReport))
        // Called only after both the input and the output of the reconciliator are subscribed.
        manifestUpdateApiReconcillor.startWatchers()

        this.podSignatureUploader = PodSignatureUploader(schedulerProvider, activeManifestApiProvider.blobStorage, apiClient, activeManifestApiProvider.podSignatureApi)
        // A separate subscription to the same update stream, so the signature uploader sees every
        // snapshot event alongside the reconciliator.
        subscriptions.add(manifestManager.getUpdates().subscribeIgnoringErrors("AMAC-PodSigU-MUE") { event: ManifestSnapshotEvent ->
            podSignatureUploader.onManifestEvent(event)
        })
        // Called after its event subscription is in place.
        podSignatureUploader.restart()

        this.podPhotoUploader = PodPhotoUploader(schedulerProvider, activeManifestApiProvider.blobStorage, apiClient, activeManifestApiProvider.podPhotoApi, photoApi)
        subscriptions.add(manifestManager.getUpdates().subscribeIgnoringErrors("AMAC-PodSigU-MUE") { event: ManifestSnapshotEvent ->
            podPhotoUploader.onManifestEvent(event)
        })
        // Like the signature uploader, restarted only after it is subscribed to manifest events.
        podPhotoUploader.restartUploads()

        this.routeOptimisationStatePresenter = RouteOptimisationStatePresenter(currentTimeProvider, schedulerProvider)
        // A second subscriber to the coordinator's events, next to the itinerary subscriber above,
        // so the presenter sees FINISHED and all other event types.
        subscriptions.add(roTaskExecutor.getActiveEvents().subscribeIgnoringErrors("AMAC-ROSP-ROTE") { event: RoTaskEvent ->
            routeOptimisationStatePresenter.handleEvent(event)
        })
        // A requested optimisation uploads the route: the upload's answer names the task that optimises it.
        subscriptions.add(routeOptimisationStatePresenter.states.subscribeIgnoringErrors("AMAC-ROSP-RQ") { change: RouteChange ->
            if (change is RouteChange.OptimizationRequested) manifestManager.flushEvents()
        })
    }

    override fun cancel() {
        // Disposing the subscriptions first stops event delivery before the services those
        // callbacks feed are shut down.
        subscriptions.dispose()
        roTaskExecutor.cancel()
        manifestUpdateApiReconcillor.cancel()
        podSignatureUploader.cancel()
        // The photo uploader is released through dispose rather than cancel.
        podPhotoUploader.dispose()
        routeOptimisationStatePresenter.cancel()
    }
}
