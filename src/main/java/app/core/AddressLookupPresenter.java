/*
 * Declares an event stream, a view-state getter, and setters for a title and a location reference.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

public interface AddressLookupPresenter {
    CommonObservable observeEvents();

    AddressLookupViewState getController();

    void setTitle(String title);

    void setLocation(LocationReferenceId location);
}
