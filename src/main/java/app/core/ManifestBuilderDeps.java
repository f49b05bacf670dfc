/*
 * Bundles the collaborators of a manifest-builder screen and turns user actions into scene
 * requests, analytics events and state changes. The streams for editor events, editor state, time
 * windows, place search and loading come straight from the publisher, the time-window controller
 * and the place lookup. Actions such as importing or editing the latest stop log an event through
 * EventTracker, then push an ActiveManifestSceneRequest into requestSink. The service level is
 * read fresh from serviceLevelProvider on each call.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene;
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest;
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.AddStopsPlaceLookupInteractor;
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ManifestBuilderEventPublisher;
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.garnofen.drive.mpp.util.time.Solstice;
import com.badoo.reaktive.observable.Observable;
import core.ScreenState;
import kotlin.Pair;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ManifestBuilderDeps implements Cancellable {

    public final
    EditStopPresenter editStopPresenter;
    /**
     * Invoked on every getServiceLevel call, so tier checks never use a cached level; its result
     * is cast to ProductServiceLevel.
     */
    public final Function0 serviceLevelProvider;
    public final RouteStopLookup stopFilter;
    public final
    AddStopsPlaceLookupInteractor placeLookup;
    public final StopRepository navigator;
    /**
     * Applied to an address's location reference by isStopVisible; the result is cast to Boolean
     * and unboxed, so it must return a non-null Boolean.
     */
    public final Function1 stopPredicate;
    public final TimeWindowController timeWindowController;
    public final ManifestBuilderEventPublisher eventPublisher;
    /**
     * Receives every ActiveManifestSceneRequest built in this class.
     */
    public final Function1 requestSink;

    public ManifestBuilderDeps(
            ManifestBuilderEventPublisher eventPublisher,
            AddStopsPlaceLookupInteractor placeLookup,
            EditStopPresenter editStopPresenter,
    StopRepository navigator,
    Function1 sceneRequestSink,
    RouteStopLookup stopFilter,
    Function1 stopPredicate,
    Function0 serviceLevelProvider, TimeWindowController timeWindowController) {
        this.eventPublisher = eventPublisher;
        this.placeLookup = placeLookup;
        this.editStopPresenter = editStopPresenter;
        this.navigator = navigator;
        this.requestSink = sceneRequestSink;
        this.stopFilter = stopFilter;
        this.stopPredicate = stopPredicate;
        this.serviceLevelProvider = serviceLevelProvider;
        this.timeWindowController = timeWindowController;
    }

    public final Observable getDeliveryStopsObservable() {
        return eventPublisher.getEditorEventStream();
    }

    public final CommonObservable getStopsObservable() {
        return eventPublisher.getEditorStateObservable();
    }

    public final Observable getTimeWindowObservable() {
        return timeWindowController.observeTimeWindow();
    }

    public final boolean isStopVisible(AddressInfo address) {
        return (boolean) stopPredicate.invoke(address.getLocationReference());
    }

    /**
     * Visibility and allowance use different sources: isStopVisible asks stopPredicate, while this
     * method and isWaypointAllowed ask stopFilter.
     */
    public final boolean isStopAllowed(AddressInfo address) {
        return stopFilter.contains(address.getLocationReference());
    }

    public final boolean isWaypointAllowed(Waypoint waypoint) {
        return stopFilter.contains(waypoint.getLocationReference());
    }

    public final CommonObservable getPlaceSearchObservable() {
        return placeLookup.getObserveProcesses();
    }

    public final CommonObservable getLoadingObservable() {
        return eventPublisher.getStopsObservable();
    }

    public final boolean isFreeTier() {
        return getServiceLevel() == ProductServiceLevel.FREE;
    }

    public final ProductServiceLevel getServiceLevel() {
        return (ProductServiceLevel) serviceLevelProvider.invoke();
    }

    /**
     * Example: for a service level whose isPro() is false, the event is logged with
     * isAllowed=false, no FileImport request is sent and false is returned; logging comes before
     * the check, so denied attempts are recorded too.
     */
    public final boolean launchFileImport() {
        boolean allowed = getServiceLevel().isPro();
        EventTracker.INSTANCE.logUser("fileImport_launch", Analytics.FACTORY.fromPairs(new Pair("isAllowed", allowed)));
        if (allowed) {
            ActiveManifestSceneRequest.FileImport request = new ActiveManifestSceneRequest.FileImport();
            requestSink.invoke(request);
        }
        return allowed;
    }

    public final void openImportScreen() {
        // The request carries the current time from Solstice.INSTANCE.now() and goes to navigator
        // rather than to requestSink.
        ScreenState.ManifestAccess request = new ScreenState.ManifestAccess(Solstice.INSTANCE.now());
        navigator.submitState(request);
    }

    public final void saveImportedStops() {
        // Logs with a null parameter map, then asks the scene to import stops from the previous
        // manifest.
        EventTracker.INSTANCE.logUser("importStopsFromManifest_save", null);
        requestSink.invoke(new ActiveManifestSceneRequest.ImportFromPreviousManifest());
    }

    public final void searchPlaces(String query) {
        // Acts only when canLookUpPlaces is true; otherwise the query is dropped without any
        // notice.
        if (canLookUpPlaces()) placeLookup.removeSuggestion(query);
    }

    @Override
    public void cancel() {
    }

    /** The name ManifestBuilderComponent.cancel() calls it by. */
    public void dispose() {
        cancel();
    }

    public final void openStopBuilder() {
        // Requests backward navigation to the STOP_BUILDER scene with a null second argument; the
        // request is sent before the publisher's editor state is reset.
        ActiveManifestSceneRequest.NavigateBackwards sceneRequest =
                new ActiveManifestSceneRequest.NavigateBackwards(ActiveManifestScene.STOP_BUILDER, null);
        requestSink.invoke(sceneRequest);
        eventPublisher.resetEditorState();
    }

    public final void lookUpPlace(String address) {
        placeLookup.removeSuggestion(address);
    }

    public final ManifestStopEditor getLatestStop() {
        return eventPublisher.getCurrentEditor();
    }

    public final void editLatestStop() {
        // The current editor may be null, and in that case nothing is logged or opened.
        ManifestStopEditor stop = getLatestStop();
        if (stop != null) {
            Pair idPair = new Pair("stopId", stop.getActivityId());
            EventTracker.INSTANCE.logUserPairs("manifestBuilder_editLatestStop", idPair);
            openEditStop(stop);
        }
    }

    public final void setLatestStopTimeWindow() {
        // Same null guard as editLatestStop; a stop without detail is still logged, but
        // openSetTimeWindow then sends nothing.
        ManifestStopEditor stop = getLatestStop();
        if (stop != null) {
            Pair idPair = new Pair("stopId", stop.getActivityId());
            EventTracker.INSTANCE.logUserPairs("manifestBuilder_setTimeWindow", idPair);
            openSetTimeWindow(stop);
        }
    }

    public final void resetTimeWindow() {
        timeWindowController.reset();
        timeWindowController.dismiss();
    }

    public final void openEditStop(ManifestStopEditor stop) {
        editStopPresenter.startEditing(stop);

        ActiveManifestSceneRequest.EditStop edit = new ActiveManifestSceneRequest.EditStop(stop);
        requestSink.invoke(edit);
    }

    public final void openSetTimeWindow(ManifestStopEditor stop) {
        Stop stopDetail = stop.getStop();
        if (stopDetail != null) {
            // The stop's waypoint is converted with Pair2.INSTANCE.fromWaypoint and sent as a
            // SaveAddress request.
            ActiveManifestSceneRequest.SaveAddress request = new ActiveManifestSceneRequest.SaveAddress(Pair2.INSTANCE.fromWaypoint(stopDetail.getWaypoint()));
            requestSink.invoke(request);
        }
    }

    /**
     * Decided by the place lookup's own service-level check, not by serviceLevelProvider.
     */
    public final boolean canLookUpPlaces() {
        return placeLookup.isStandardServiceLevel();
    }

    public final AddStopsPlaceLookupInteractor getPlaceLookupInteractor() {
        return placeLookup;
    }
}
