package app.core;

import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

/**
 * Binds an AddressBookEvent presenter and exposes a CommonObservable to callers.
 */
public interface Router {
    void bindPresenter(AddressBookEvent presenter);

    CommonObservable getObservable();

    /** Hands an address book scene event to the scenes (the address book presenters' form). */
    void dispatch(AddressBookEvent event);

    /** Leaves the current scene (ManifestAccessPresenter's form). */
    void goBack();
}
