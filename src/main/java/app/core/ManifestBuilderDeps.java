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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Bundles the builder's collaborators. dispose is empty, so disposing this object stops none of
 * them.
 */
public final class ManifestBuilderDeps implements Cancellable {

    public final
    EditStopPresenter editStopPresenter;
    public final Function0 serviceLevelProvider;
    public final RouteStopLookup stopFilter;
    public final
    AddStopsPlaceLookupInteractor placeLookup;
    public final StopRepository navigator;
    public final Function1 stopPredicate;
    public final TimeWindowController timeWindowController;
    public final ManifestBuilderEventPublisher eventPublisher;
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
        // The field is requestSink while the parameter is sceneRequestSink, and parameter order
        // differs from field order, so check positions when calling.
        this.requestSink = sceneRequestSink;
        this.stopFilter = stopFilter;
        this.stopPredicate = stopPredicate;
        this.serviceLevelProvider = serviceLevelProvider;
        this.timeWindowController = timeWindowController;
    }

    /**
     * Returns the publisher's editor event stream, not a stops-specific one.
     */
    public final EventStream getDeliveryStopsObservable() {
        return eventPublisher.getEditorEventStream();
    }

    public final CommonObservable getStopsObservable() {
        return eventPublisher.getEditorStateObservable();
    }

    public final EventStream getTimeWindowObservable() {
        return timeWindowController.observeTimeWindow();
    }

    public final boolean isStopVisible(AddressInfo address) {
        // The predicate has to return a Boolean: a null result throws on unboxing, and other types
        // fail the cast.
        return (boolean) stopPredicate.invoke(address.getLocationReference());
    }

    /**
     * Stops and waypoints are both checked against the same stopFilter by location reference.
     */
    public final boolean isStopAllowed(AddressInfo address) {
        return stopFilter.contains(address.getLocationReference());
    }

    public final boolean isWaypointAllowed(Waypoint waypoint) {
        return stopFilter.contains(waypoint.getLocationReference());
    }

    public final CommonObservable getPlaceSearchObservable() {
        return placeLookup.observeProcesses();
    }

    public final CommonObservable getLoadingObservable() {
        return eventPublisher.getStopsObservable();
    }

    /**
     * Only exactly FREE counts as free; any other level does not.
     */
    public final boolean isFreeTier() {
        return getServiceLevel() == ProductServiceLevel.FREE;
    }

    public final ProductServiceLevel getServiceLevel() {
        return (ProductServiceLevel) serviceLevelProvider.invoke();
    }

    public final boolean launchFileImport() {
        // The attempt is logged either way, but the request is sent only for pro levels.
        boolean allowed = getServiceLevel().isPro();
        EventTracker.INSTANCE.logUser("fileImport_launch", Analytics.FACTORY.mapOf(TupleUtils.pair("isAllowed", allowed)));
        if (allowed) {
            ActiveManifestSceneRequest.FileImport request = new ActiveManifestSceneRequest.FileImport();
            requestSink.invoke(request);
        }
        return allowed;
    }

    public final void openImportScreen() {
        ScreenRequest.Import request = new ScreenRequest.Import();
        navigator.push(request);
    }

    public final void saveImportedStops() {
        EventTracker.logEventWithDefaults(EventTracker.INSTANCE, "importStopsFromManifest_save", null, 2, null);
        requestSink.invoke(new ActiveManifestSceneRequest.ImportFromPreviousManifest());
    }

    public final void searchPlaces(String query) {
        // Gated by canLookUpPlaces; lookUpPlace below performs the same call ungated.
        if (canLookUpPlaces()) placeLookup.removeSuggestion(query);
    }

    @Override
    public void cancel() {
    }

    public final void openStopBuilder() {
        ActiveManifestSceneRequest.NavigateBackwards sceneRequest =
                new ActiveManifestSceneRequest.NavigateBackwards(ActiveManifestScene.STOP_BUILDER, null, 2, null);
        // The scene request is sent before the editor state is reset.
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
        ManifestStopEditor stop = getLatestStop();
        // With no current editor, nothing is logged or opened.
        if (stop != null) {
            Tuple idPair = TupleUtils.pair("stopId", ActivityId.box(stop.getActivityId()));
            EventTracker.INSTANCE.logUserPairs("manifestBuilder_editLatestStop", idPair);
            openEditStop(stop);
        }
    }

    public final void setLatestStopTimeWindow() {
        ManifestStopEditor stop = getLatestStop();
        if (stop != null) {
            Tuple idPair = TupleUtils.pair("stopId", ActivityId.box(stop.getActivityId()));
            EventTracker.INSTANCE.logUserPairs("manifestBuilder_setTimeWindow", idPair);
            openSetTimeWindow(stop);
        }
    }

    public final void resetTimeWindow() {
        // reset runs before dismiss.
        timeWindowController.reset();
        timeWindowController.dismiss();
    }

    public final void openEditStop(ManifestStopEditor stop) {
        // The presenter receives the stop before the edit scene is requested.
        editStopPresenter.startEditing(stop);

        ActiveManifestSceneRequest.EditStop edit = new ActiveManifestSceneRequest.EditStop(stop);
        requestSink.invoke(edit);
    }

    public final void openSetTimeWindow(ManifestStopEditor stop) {
        Stop stopDetail = stop.getStop();
        // A stop without details is ignored without any request.
        if (stopDetail != null) {
            ActiveManifestSceneRequest.SaveAddress request = new ActiveManifestSceneRequest.SaveAddress(TimeWindowInput.FACTORY.from(stopDetail.getSchedule()));
            requestSink.invoke(request);
        }
    }

    public final boolean canLookUpPlaces() {
        return placeLookup.isStandardServiceLevel();
    }

    public final AddStopsPlaceLookupInteractor getPlaceLookupInteractor() {
        return placeLookup;
    }
}
