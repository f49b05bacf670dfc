/*
 * Presents the address book scene: user actions are forwarded to the router as AddressBookEvents,
 * while lookups, content changes and refreshes all end in publishEntries or setIsAwaitingRefresh,
 * which push a new AddressBookState into contentState for observeContent subscribers. The latest
 * content, the running query job and the awaiting-refresh flag live in volatile fields changed by
 * compare-and-set through the companion's field updaters. A refresh sets the flag, which is
 * cleared by the source's success or error or by a 3-second timer, whichever comes first.
 */
package com.garnofen.drive.mpp.location.addressbook.presenter

import com.badoo.reaktive.single.doOnAfterError
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import app.core.AddressBookController
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.AddressBookEntryMapper
import app.core.AddressBookIndex
import app.core.AddressBookLookup
import app.core.AddressBookState
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.CoroutineLauncher
import app.core.CoroutineScope2
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import app.core.Router
import com.badoo.reaktive.single.Single
import app.core.StateSubjectFactory
import app.core.OptionalValue as TextState

class InventoryAddressBookScenePresenter(
  private val scope: CoroutineScope2,
  private val navigator: Router,
  private val addressBookLookup: AddressBookLookup,
  private val createSource: () -> Single<Boolean>,
  private val addressBookManager: AddressBookManager
) : AddressBookController {
  /**
   * Holds refresh subscriptions; disposed in dispose().
   */
  private val disposables = CompositeDisposable()
  // 1 while awaiting a refresh, else 0; accessed by name through awaitingRefreshUpdater.
  @Volatile private var k = 0
  /**
   * Timer that clears the awaiting-refresh flag after 3 seconds; cancelled on every flag change
   * and restarted when the flag is set.
   */
  @Volatile private var refreshJob: Job? = null
  // Latest AddressBookContent; accessed by name through contentUpdater.
  @Volatile private var m: Any? = null
  // Running query Job; accessed by name through queryJobUpdater.
  @Volatile private var n: Any? = null

  /**
   * Starts empty, so flag changes are not emitted until publishEntries has produced a first state.
   */
  private val contentState = StateSubjectFactory.create(TextState.empty<AddressBookState>())

  private var showSelected: Boolean = false
  private val canSelect = true
  private val canEdit = true
  private val canDelete = true

  override fun onSearchQueryChanged(query: String) {
    navigator.dispatch(AddressBookEvent.SearchQueryChanged(query))
  }

  override fun openAddressBook() {
    navigator.dispatch(AddressBookEvent.AddressBookSceneChanged(AddressBookScene.AddressBook))
  }

  override fun enterAddressName(query: String) {
    navigator.dispatch(AddressBookEvent.AddressNameEntered(query))
  }

  override fun isSelected(entryId: String): Boolean =
      false

  override fun canSelect(): Boolean =
      canSelect

  override fun onEntryTapped(entryId: String) {
  }

  override fun canEdit(): Boolean =
      canEdit

  override fun canAddEntry(): Boolean = true

  override fun canDelete(): Boolean =
      canDelete

  /**
   * Cancels the stored query job, launches a new lookup on scope.third that publishes its matches,
   * and stores it only if the field still holds the job just read; if another caller swapped one
   * in meanwhile, the loop repeats with that job.
   */
  override fun updateAddressBookQuery(query: String) {
    while (true) {
      val currentJob = n
      (currentJob as Job?)?.cancel()
      val job = CoroutineLauncher.launch(scope.third) {
        val result = addressBookLookup.lookup(query)
        publishEntries(result.matchingEntries)
      }
      if (queryJobUpdater.compareAndSet(this, currentJob, job)) {
        break
      }
    }
  }

  override fun observeContent(): CommonObservable<TextState<AddressBookState>> =
      contentState.asCommonObservable()

  override fun dispose() {
    disposables.dispose()

    contentState.onComplete()
  }

  override fun refreshAddressBook() {
    setIsAwaitingRefresh(true)
    // Both the error hook and onSuccess clear the flag, so a failed refresh does not leave the
    // scene waiting until the timer fires.
    val d = createSource()
        .doOnAfterError { setIsAwaitingRefresh(false) }
        .subscribeIgnoringErrors(name = "IABSP-RAB",
            onSuccess = { setIsAwaitingRefresh(false) }
        )
    disposables.add(d)
  }

  fun setContent(content: AddressBookContent) {
    // Stores the content first because publishEntries reads m to compute the upgrade hint from
    // this content.
    do {
      val prev = this.m
    } while (!contentUpdater.compareAndSet(this, prev, content))

    publishEntries(content.entries)
  }

  private fun setIsAwaitingRefresh(isAwaitingRefresh: Boolean) {
    while (true) {
      val current = k
      if (awaitingRefreshUpdater.compareAndSet(this, current, if (isAwaitingRefresh) 1 else 0)) {
        break
      }
    }

    // A new request restarts the timer: with two refreshes 1 s apart, the flag clears 3 s after
    // the second unless a result arrives sooner.
    refreshJob?.cancel()
    if (isAwaitingRefresh) {
      refreshJob = CoroutineLauncher.launch(scope.third) {
        delay(3000L)
        setIsAwaitingRefresh(false)
      }
    }

    // Only patches an existing state; before the first publish there is nothing to update, and
    // publishEntries picks the flag up from k later.
    val currentState = contentState.value.value
    if (currentState != null) {
      val newState = currentState.copy(
          isAwaitingRefresh = isAwaitingRefresh
      )
      contentState.onNext(TextState.of(newState))
    }
  }

  override fun removeEntry(entryId: String) {
    addressBookManager.removeEntry(entryId)
    // Re-reads content from the manager so the published list reflects the removal.
    setContent(addressBookManager.getContent())
  }

  private fun publishEntries(entries: List<AddressBookEntry>) {
    val viewEntries = entries.map {
      AddressBookEntryMapper.INSTANCE.toAddressSummary(it, showSelected)
    }

    val newEntries = viewEntries

    // canUpgradeToLargerAddressBook is true only for an empty result with a positive index: no
    // entries and index 2 gives true, while index 0 or no content yet (-1) gives false.
    val currentContent = m as AddressBookContent?
    val maxAddressBookSize = if (currentContent != null) {
      AddressBookIndex.indexOf(currentContent)
    } else {
      -1
    }
    val canUpgradeToLargerAddressBook =
        newEntries.isEmpty() && maxAddressBookSize > 0

    val newState = AddressBookState(
        entries = newEntries,
        canUpgradeToLargerAddressBook = canUpgradeToLargerAddressBook,
        isAwaitingRefresh = k == 1
    )
    contentState.onNext(TextState.of(newState))
  }

  companion object {
    /**
     * The names passed here must match the fields k, m and n, and those fields must stay volatile,
     * or newUpdater throws when the class initializes.
     */
    private val awaitingRefreshUpdater = AtomicIntegerFieldUpdater.newUpdater(
        InventoryAddressBookScenePresenter::class.java,
        "k")

    private val contentUpdater = AtomicReferenceFieldUpdater.newUpdater(
        InventoryAddressBookScenePresenter::class.java,
        Any::class.java,
        "m")

    private val queryJobUpdater = AtomicReferenceFieldUpdater.newUpdater(
        InventoryAddressBookScenePresenter::class.java,
        Any::class.java,
        "n")
  }
}
