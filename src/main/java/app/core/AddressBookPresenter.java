/*
 * Turns the address book's entries into a sorted list of summaries and pushes it through a
 * behavior subject that the scene observes. The publish paths (reload, setContent, deleteEntry,
 * and removeEntry through reload) all go through publishContent. publishContent asks the filter
 * whether each entry is already a stop and marks that entry's summary with the answer. Per-entry
 * commands look the id up in the book first and only log when it is missing. Opening an entry
 * turns it into a save-address request that goes to the selection callback.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest;
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent;
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry;
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.garnofen.drive.mpp.util.log.Axe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AddressBookPresenter implements AddressBookSceneController {
    public final AddressBookManager addressBook;
    public final SavedAddressManifestActions filter;
    /**
     * Starts holding an empty OptionalValue, so observers see an empty state until the first
     * publish.
     */
    public final com.badoo.reaktive.subject.behavior.BehaviorSubject entriesSubject;
    /**
     * Receives the SaveAddress request built in onEntryOpen.
     */
    public final Function1 onSelected;
    public boolean selectionMode;
    public boolean loading;
    public boolean refreshing;

    //ctor
    public AddressBookPresenter(Function1 onSelected, AddressBookManager addressBook, SavedAddressManifestActions filter){
        this.onSelected = onSelected;
        this.addressBook = addressBook;
        this.filter = filter;
        this.entriesSubject = StateSubjectFactory.create(OptionalValue.Companion.empty());
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public boolean isRefreshing() {
        return this.refreshing;
    }

    @Override
    public CommonObservable observeEntries() {
        // Each call wraps the same subject in a new CommonObservable, so all observers share one
        // stream and a new subscriber first gets the latest state.
        return new CommonObservable(this.entriesSubject);
    }

    @Override
    public boolean isSelectable(String id) {
        AddressBookEntry entry = this.addressBook.get(id);
        boolean selectFlag;
        if (entry != null) {
            // true ^ hasStop is the negation, so an entry is selectable only while the filter does
            // not already hold it as a stop.
            selectFlag = true ^ this.filter.hasStop(entry);
        }
        else {
            Axe.INSTANCE.logMessage("AMABCP-IATMA-notFound", ("id=" + id + ';'));
            // An unknown id is logged and treated as not selectable instead of throwing.
            selectFlag = false;
        }

        return selectFlag;
    }

    @Override
    public void removeEntry(String id) {
        AddressBookEntry entry = this.addressBook.get(id);
        if (entry != null) {
            // Adds the entry to the filter and removes nothing from the book; the reload that
            // follows republishes so this entry's summary now carries the stop flag.
            this.filter.addStop(entry);
            this.reload();
        }
        else {
            Axe.INSTANCE.logMessage("AMABCP-ATMA-notFound", ("id=" + id + ';'));
        }

    }

    @Override
    public void deleteEntry(String id) {
        // Removes from the book itself, then republishes from the updated content.
        this.addressBook.removeEntry(id);
        this.publishContent(this.addressBook.getContent());
    }

    @Override
    public void onEntryChanged(String id) {
    }

    @Override
    public void onEntryUpdated(String id) {
    }

    @Override
    public void onEntryOpen(String id) {
        AddressBookEntry entry = this.addressBook.get(id);
        if (entry != null) {
            // Converts the entry through Pair2.fromEntry into a SaveAddress scene request and
            // hands it to the constructor's callback; a missing id is logged as an error instead.
            ActiveManifestSceneRequest.SaveAddress request = new ActiveManifestSceneRequest.SaveAddress(Pair2.INSTANCE.fromEntry(entry));
            this.onSelected.invoke(request);
        }
        else {
            Axe.INSTANCE.error("AMABCP-EABE-notFound; id=" + id + ';', null);
        }

    }

    @Override
    public void onComplete() {
        // Completes the subject, which ends the entry stream for all observers.
        this.entriesSubject.onComplete();
    }

    public final void publishContent(final AddressBookContent content) {
        Iterable entries = (Iterable)content.getEntries();
        // Sized to the entry count when the entries form a Collection, otherwise to 10.
        Collection summaries = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));

        for (Object item : entries) {
            AddressBookEntry entry = (AddressBookEntry)item;
            // The stop flag is read from the filter at publish time, so the list must be
            // republished whenever the filter changes.
            AddressSummary addressSummary2 = AddressBookEntryMapper.INSTANCE.toAddressSummary(entry, this.filter.hasStop(entry));
            summaries.add(addressSummary2);
        }

        final List list = (List)summaries;
        // Sorted by NameComparator, so the published order does not follow the book's order.
        List addressList = kotlin.collections.CollectionsKt.sortedWith(list,new NameComparator());
        com.badoo.reaktive.subject.behavior.BehaviorSubject subject = this.entriesSubject;
        OptionalValue.Companion companion = OptionalValue.Companion;
        // Both boolean flags are published as false whatever the loading and refreshing fields
        // hold.
        Object obj = new AddressBookState(addressList, false, false);
        subject.onNext(companion.of(obj));
    }

    /**
     * The name the active manifest's address book builder gives publishContent.
     */
    public final void setContent(final AddressBookContent content) {
        this.publishContent(content);
    }

    public final void reload() {
        // Rereads the whole content from the book and publishes it; removeEntry relies on this to
        // refresh the stop flags.
        this.publishContent(this.addressBook.getContent());
    }
}
