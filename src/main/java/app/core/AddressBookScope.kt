/*
 * The page's query lives in a subject that starts empty. observeContent combines it with the
 * presenter's entries, so each new query or entry list re-emits a filtered copy of the state while
 * the other fields pass through unchanged. Editing, selection and deletion defer to the scene
 * presenter.
 */
package app.core

import com.badoo.reaktive.observable.combineLatest
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The active manifest builder's address book (its scene presenter) behind the address book page:
 * tapping an entry opens it as a stop, marked entries (already stops) count as selected, and the
 * page's query filters the entries the presenter publishes.
 */
class AddressBookScope(private val presenter: AddressBookSceneController) : AddressBookController {
    /**
     * Starting at the empty string lets combineLatest emit, unfiltered, as soon as the first
     * entries arrive.
     */
    private val query = BehaviorSubject("")

    override fun onSearchQueryChanged(query: String) = updateAddressBookQuery(query)

    override fun openAddressBook() = presenter.onStart()

    override fun enterAddressName(query: String) = updateAddressBookQuery(query)

    override fun isSelected(entryId: String): Boolean = !presenter.isSelectable(entryId)

    override fun canSelect(): Boolean = presenter.isSelectionMode()

    override fun onEntryTapped(entryId: String) = presenter.onEntryOpen(entryId)

    override fun canEdit(): Boolean = presenter.isEditMode()

    // New entries are saved from the builder's search, not from this list.
    override fun canAddEntry(): Boolean = false

    override fun canDelete(): Boolean = true

    override fun updateAddressBookQuery(query: String) {
        this.query.onNext(query)
    }

    /**
     * No content stays no content. With content, only entries matching the latest query are kept:
     * "mill" keeps an entry whose address holds "Mill Lane" or whose contact is "Miller".
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeContent(): CommonObservable<OptionalValue<AddressBookState>> =
        CommonObservable(
            combineLatest(
                presenter.observeEntries() as CommonObservable<OptionalValue<AddressBookState>>,
                query,
            ) { content, text -> OptionalValue(content.value?.let { it.copy(entries = it.entries.filter { e -> e.matches(text) }) }) },
        )

    override fun dispose() = presenter.onStop()

    /**
     * Only an AddressBookPresenter can reload; with any other presenter this call does nothing.
     */
    override fun refreshAddressBook() {
        (presenter as? AddressBookPresenter)?.reload()
    }

    override fun removeEntry(entryId: String) = presenter.deleteEntry(entryId)

    // A blank query keeps every entry; otherwise the address or the contact must contain it.
    private fun AddressSummary.matches(text: String): Boolean =
        text.isBlank() ||
            label.multiLineAddress.contains(text, ignoreCase = true) ||
            contactName?.contains(text, ignoreCase = true) == true
}
