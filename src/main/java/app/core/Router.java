package app.core;

import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

/**
 * Binds an AddressBookEvent presenter and exposes a CommonObservable to callers.
 */
public interface Router {
    void bindPresenter(AddressBookEvent presenter);

    CommonObservable getObservable();
}
