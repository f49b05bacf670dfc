/*
 * Profile-editing front over ProfileManagementInteractor. Searches and settings go to its settings
 * object, while name, country and language changes go to its profile update event source. Edit
 * state lives in a BehaviorSubject that starts as an empty OptionalValue. loadCurrentUser fills it
 * with a snapshot of the current user, so subscribers see no state until it runs. Cancel disposes
 * the held disposables and completes the subject, ending every stream handed out by
 * getStateStream.
 */
package app.core;

import com.badoo.reaktive.disposable.CompositeDisposable;
import com.badoo.reaktive.subject.behavior.BehaviorSubject;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.profile.session.User;
import com.garnofen.drive.mpp.flow.main.profile.component.ProfileManagementInteractor;
import com.garnofen.drive.mpp.location.model.Country;
import com.garnofen.drive.mpp.location.model.NaturalLanguage;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

import java.util.List;

public final class CountryRepository implements Cancellable {
    public final CompositeDisposable disposables;

    public final ProfileManagementInteractor interactor;

    public final BehaviorSubject<OptionalValue<EditProfileState>> stateSubject;

    public CountryRepository(ProfileManagementInteractor interactor) {
        this.interactor = interactor;

        this.disposables = new CompositeDisposable();
        this.stateSubject = StateSubjectFactory.create(OptionalValue.Companion.empty());
    }

    public final List findAddresses(String query) {
        return interactor.getSettings().findAddresses(new SearchQuery(query));
    }

    public final List findPlaces(String query) {
        return interactor.getSettings().findPlaces(new SearchQuery(query));
    }

    public final Country findCountryByCode(String code) {
        return interactor.getSettings().findCountryByCode(code);
    }

    public final CommonObservable<OptionalValue<EditProfileState>> getStateStream() {
        // Each call wraps the same subject, so all streams share one state and a new subscriber
        // gets the latest value.
        return new CommonObservable<>(this.stateSubject);
    }

    public final void setLanguage(NaturalLanguage language) {
        interactor.getSettings().setLanguage(language);
    }

    public final void setFilter(String filter) {
        interactor.getSettings().setFilter(filter);
    }

    public final void setSearchQuery(String query) {
        interactor.getSettings().setSearchQuery(query);
    }

    public final void updateFirstName(String firstName) {
        interactor.getProfileUpdateEventSource().updateFirstName(firstName);
    }

    public final void updateLastName(String lastName) {
        // The profile's display name is its surname.
        interactor.getProfileUpdateEventSource().updateDisplayName(lastName);
    }

    /** The country picked as the primary one becomes the profile's home country (uploaded with it). */
    public final Country findCountry(String code) {
        Country current = interactor.currentUser().getCountryCode();
        // The comparison ignores case, so code "de" matches a home country "DE" and no update is
        // sent.
        if (current.getAlpha2().equalsIgnoreCase(code)) {
            return current;
        }
        // Otherwise the country comes from updateHomeCountry, not from the current user.
        return interactor.getProfileUpdateEventSource().updateHomeCountry(code);
    }

    /** Returns the secondary countries the profile holds after the change. */
    public final List<Country> addSecondaryCountry(String code) {
        return CountryEdits.addSecondaryCountry(interactor.getProfileUpdateEventSource(), code);
    }

    public final List<Country> removeSecondaryCountry(String alpha2) {
        return CountryEdits.removeSecondaryCountry(interactor.getProfileUpdateEventSource(), alpha2);
    }

    public final void updateLanguage(NaturalLanguage language) {
        interactor.getProfileUpdateEventSource().updateLanguage(language);
    }

    public final void loadCurrentUser() {
        User user = interactor.currentUser();

        // Each load gets a fresh UUID, a false flag, an empty string in place of a null last name,
        // and an idle upload state.
        EditProfileState state = new EditProfileState(
                EntityId.Companion.generateUuid(),
                user.getEmailAddress(),
                false,
                user.getFirstName(),
                user.getLastName() != null ? user.getLastName() : "",
                user.getCountryCode(),
                user.getSecondaryCountries(),
                AsyncUploadViewState.Companion.idle()
        );

        // Replaces any earlier state; a later call overwrites it again.
        stateSubject.onNext(OptionalValue.Companion.of(state));
    }

    @Override
    public void cancel() {
        // Disposables go first, then the subject completes so subscribers see the end of the
        // stream.
        disposables.dispose();
        stateSubject.onComplete();
    }
}
