/*
 * AddressBookScope adapts this for the address book page. onStart and onStop open and close the
 * scene, and an entry reported as not selectable shows as already selected. A refresh works only
 * when the implementation is an AddressBookPresenter.
 */
package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * What the active manifest's address book scene asks of its presenter (AddressBookPresenter): its
 * modes, the entries' summaries, whether an entry may be picked, and what happens to an entry
 * (opened to save as an address, taken off the choices, deleted from the book).
 */
interface AddressBookSceneController {
    fun onStop()

    fun onStart()

    fun isEditMode(): Boolean

    fun isSelectionMode(): Boolean

    fun isLoading(): Boolean

    fun isRefreshing(): Boolean

    fun observeEntries(): CommonObservable<*>

    fun isSelectable(id: String): Boolean

    fun removeEntry(id: String)

    fun deleteEntry(id: String)

    fun onEntryChanged(id: String)

    fun onEntryUpdated(id: String)

    fun onEntryOpen(id: String)

    fun onComplete()
}
