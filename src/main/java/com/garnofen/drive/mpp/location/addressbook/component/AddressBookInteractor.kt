/*
 * Joins the address book download, the local cache, the change stream and the event uploader.
 * Construction subscribes to downloaded content and to manager changes on the main scheduler, then
 * starts either a download or a cache load. Downloaded content goes through applyContent into the
 * manager, the cache and the content store, and also completes the pending download request. That
 * request is kept in the volatile field l and is swapped atomically by subjectUpdater, both here
 * and in requestDownload. Local changes go to the cache, the uploader and the content store in
 * that order.
 */
package com.garnofen.drive.mpp.location.addressbook.component

import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookDownloader
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntryEditor
import com.garnofen.drive.mpp.location.addressbook.AddressBookEventUploader
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.addressbook.repo.AddressBookCacheManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.rx.SingleSubject

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import app.core.AddressBookLookup
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.SchedulerProvider
import com.badoo.reaktive.single.Single as SingleResult
import com.badoo.reaktive.single.subscribe as subscribeSafe

/**
 * Coordinates address book downloads, event uploads and the local cache.
 */
internal class AddressBookInteractor(
    private val onDisposed: () -> Unit,
    private val schedulers: SchedulerProvider,
    private val downloader: AddressBookDownloader,
    private val eventUploader: AddressBookEventUploader,
    private val manager: AddressBookManager,
    private val contentStore: AddressBookLookup,
    private val cacheManager: AddressBookCacheManager
) : Cancellable {

    /**
     * Holds the two init subscriptions so that cancel can end them together.
     */
    private val disposables = CompositeDisposable()

    // Pending download request; looked up by name by subjectUpdater
    @Volatile
    private var l: Any? = null

    /**
     * Both subscriptions are made before the download restart or cache load below, so content from
     * that first load reaches applyContent.
     */
    init {
        // Apply downloaded content as it arrives
        disposables.add(
            downloader.observeContent()
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("AdBkIn-ABD-ABC") { result ->
                    result.value?.let { applyContent(it) }
                }
        )

        // Pass address book changes to the cache, the uploader and the content store
        disposables.add(
            manager.observeChanges()
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("AdBkIn-ABM-ABUE") { event ->
                    cacheManager.dispatch(event)
                    eventUploader.enqueueEvent(event)
                    // Pushes the manager's whole current content rather than the single event, so
                    // the store reflects every change made so far.
                    contentStore.update(manager.getContent())
                }
        )

        // A refresh goes to the network; otherwise the cache is read, and a failed cache read
        // falls back to a download.
        if (cacheManager.isRefreshNeeded()) {
            downloader.restart()
        } else {
            loadAddressBookFromCache()
        }
    }

    override fun cancel() {
        disposables.dispose()
    }

    fun saveEntry(entry: AddressBookEntry): AddressBookEntryEditor {
        return manager.createEditor(entry)
    }

    fun saveWaypoint(waypoint: Waypoint): AddressBookEntryEditor {
        return manager.createEditorFromWaypoint(waypoint)
    }

    /**
     * The returned Single succeeds with true when the next applyContent runs. If another request
     * arrives first, it is failed instead: for calls A then B, B reads A, fails it and swaps A for
     * B.
     */
    fun requestDownload(): SingleResult<Boolean> {
        val replacementSubject = SingleSubject<Boolean>()

        // Fail any pending request before replacing it
        var currentSubject: Any?
        do {
            // The loop re-reads l whenever the compareAndSet loses to a concurrent swap, so the
            // subject that gets failed is always the one being replaced.
            currentSubject = l
            (currentSubject as SingleSubject<*>?)?.failWithKnownCondition()
        } while (!subjectUpdater.compareAndSet(this, currentSubject, replacementSubject))

        // Restarts only after the new subject is installed, so content arriving from this restart
        // completes it.
        downloader.restart()
        return replacementSubject
    }

    /**
     * Restores the manager, refreshes the cache and updates the store, all with the same content,
     * before any waiter is told of success.
     */
    fun applyContent(content: AddressBookContent) {
        manager.restoreContent(content)
        cacheManager.refresh(content)
        contentStore.update(content)

        // Complete any pending request
        var currentSubject: Any?
        do {
            // Swapping to null lets each subject complete at most once; when nothing is pending,
            // null is swapped for null and the loop ends at once.
            currentSubject = l
            @Suppress("UNCHECKED_CAST")
            val pendingSubject = currentSubject as SingleSubject<Boolean>?
            pendingSubject?.succeed(true)
        } while (!subjectUpdater.compareAndSet(this, currentSubject, null))
    }

    /**
     * Reads on the io scheduler and restores on main; unlike applyContent, it touches neither the
     * content store nor a pending request.
     */
    fun loadAddressBookFromCache() {
        cacheManager.getAllSavedAddresses()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribeSafe(onError = {
                Axe.e("AdBkIn-LABFC", it)
                downloader.restart()
            }) { content ->
                manager.restoreContent(content)
            }
    }

    companion object {
        /**
         * The updater finds field "l" by name at class init, so renaming or un-volatiling that
         * field makes newUpdater throw.
         */
        @JvmField
        val subjectUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AddressBookInteractor::class.java,
            Any::class.java,
            "l"
        )
    }
}
