/*
 * Edits the schedule filter through the interactor. applyBoundingBox builds options for a bounding
 * box and passes them to the schedule's update, and clearFilter passes the options from
 * FACTORY.none(). getCurrentFilter rebuilds options from the profile's stored filter. All three go
 * through the shared ScheduleOptions.FACTORY; onStart does nothing.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor;
import com.garnofen.drive.mpp.location.model.BoundingBox;

public final class ProfileManagementPresenter implements PresenterLifecycle {
    public final ProfileManagementInteractor interactor;
    public final AuthSession state;

    @Override
    public void onStart() {
    }

    public ProfileManagementPresenter(ProfileManagementInteractor interactor, AuthSession state) {
        this.interactor = interactor;
        this.state = state;
    }

    public final AuthSession getState() {
        return this.state;
    }

    public final void applyBoundingBox(BoundingBox boundingBox) {
        ScheduleState schedule = this.interactor.getSchedule();
        ScheduleProcessor factory = ScheduleOptions.FACTORY;
        ScheduleOptions options = factory.forBoundingBox(boundingBox);
        schedule.update(options);
    }

    public final void clearFilter() {
        this.interactor.getSchedule().update(ScheduleOptions.FACTORY.none());
    }

    public final ScheduleOptions getCurrentFilter() {
        return ScheduleOptions.FACTORY.fromFilter(this.interactor.getProfile().getFilter());
    }
}
