/*
 * Keeps an in-memory list of downloads and publishes it to observers, doing all work through the
 * app's downloads observable. Each action subscribes on the io scheduler, handles results on the
 * main scheduler and takes one emission, while start and delete refetch the whole list when they
 * terminate. A fetch disposes the previous per-item subscriptions, builds a new state and opens
 * one long-lived change subscription per kept item, stored by contentId. Those subscriptions swap
 * updated items into a fresh state and notify observers. Index-based actions read the current
 * state, so they depend on a completed fetch.
 */
package com.bratevel.download

import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import com.selnelix.NowTVApp
import com.selnelix.downloads.model.DownloadContentInfo
import timber.log.Timber

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class DownloadsController(
        private val nowTVApp: NowTVApp,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler) : Observable {

    /**
     * Observer bookkeeping is delegated here; addObserver, removeObserver, hasObservers and
     * notifyObservers all forward to it.
     */
    private val observable = ObservableImp()
    /**
     * Never mutated in place: every change assigns a new DownloadsState, and the private setter
     * keeps writes inside this controller.
     */
    var downloadsState : DownloadsState = DownloadsState()
        private set
    /**
     * Holds at most one change subscription per contentId; clearDownloads disposes and removes the
     * entries of the current items before a fetch rebuilds them.
     */
    private val disposables: MutableMap<String, Disposable> = HashMap()

    /**
     * Reads only the first download list that the source emits, then rebuilds state and per-item
     * observation from it.
     */
    fun fetchAllDownloads2() {

        Timber.d("fetchAllDownloads()")

        nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(Function { it.downloadList })
                .take(1)
                .subscribe(Consumer<List<DownloadContentInfo>> {
                    // Runs before the new list is built, so subscriptions for the old items are
                    // disposed before new ones are registered under the same contentIds.
                    clearDownloads()
                    // Items without a contentId are dropped. Each kept item also gets a change
                    // subscription registered under its contentId.
                    val downloads = it!!
                            .filter{ it.metadata?.contentId != null }
                            .map { it.mapToDomain() }
                            .map { observeDownloadChanges(it.contentId); it }

                    // Assigned only after every change subscription is opened; a change emitted
                    // before this point updates the old, cleared state.
                    downloadsState = DownloadsState(downloads)

                    notifyObservers() // notify observers that we have fresh data

                    Timber.d("fetchAllDownloads() - setting downloads list, "
                            + downloadsState.downloads.size + " item(s), hasObservers:" + hasObservers())
                }, Consumer<Throwable> {
                    // The null branch only changes the log text; errors are logged and never reach
                    // observers.
                    if (it != null) {
                        Timber.w("Error occurred when fetching all downloads : " + it.message)
                    } else {
                        Timber.w("Error occurred when fetching all downloads")
                    }
                })
    }

    /**
     * Enqueues the given download item.
     */
    fun startDownload2(download: Download, failure: (e : String?) -> Unit) {

        // The enqueue call emits a Boolean that is only logged; the caller learns of a problem
        // only through failure, which receives the error message.
        Timber.d("startDownload() contentId:" + download.contentId + " title:" + download.title)

        nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(Function {
                    // An enqueue stream that completes without a value is turned into false, so
                    // the success handler still runs.
                    it.enqueueDownload(download.mapFromDomain())
                            .switchIfEmpty(io.reactivex.Observable.just(false))}
                )
                .take(1)
                .doOnTerminate(Action {
                    Timber.d("startDownload() - doOnTerminate")
                    fetchAllDownloads2()})
                .subscribe(Consumer<Boolean>{ Timber.d("startDownload() - subscribe: " + it) }
                , Consumer<Throwable>{
                    Timber.w("Error occurred when starting a download: " + it.message)
                    failure(it.message)
                })
    }

    fun pauseDownload3(index: Int) {

        // An invalid index throws IndexOutOfBoundsException here, before anything is subscribed.
        val download : Download = getDownload(index)

        Timber.d("pauseDownload() contentId:" + download.contentId + " title:" + download.title)

        nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map(Function {
                    // The result of pauseDownload is discarded and true is emitted, so success is
                    // logged whenever the call does not throw.
                    it.pauseDownload(download.contentId)
                    true})
                .take(1)
                .subscribe(Consumer<Boolean>{
                    Timber.d("Successfully paused the download for contentId %s ", download.contentId) }
                , Consumer<Throwable>{
                    Timber.w("Error occurred when pausing a download : %s", it.message) })
    }

    fun resumeDownload2(index: Int) {

        // Same index rule as pause: an out-of-range index throws here.
        val download : Download = getDownload(index)

        Timber.d("resumeDownload() contentId:" + download.contentId + " title:" + download.title)

        nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map(Function {
                    // As with pause, true is emitted regardless of what resumeDownload returns.
                    it.resumeDownload(download.contentId)
                    true})
                .take(1)
                .subscribe(Consumer<Boolean>{
                    Timber.d("Successfully resumed the download for contentId %s ", download.contentId) }
                , Consumer<Throwable>{
                    Timber.w("Error occurred when resuming a download : %s", it.message) })
    }

    /**
     * Starts the download at the given index again.
     */
    fun retryDownload2(index: Int, failure: (e: String?) -> Unit) {

        // Retry takes the item from the current list and reuses startDownload2, so it also
        // enqueues, reports errors to failure and refetches afterwards.
        val download : Download = getDownload(index)

        Timber.d("retryDownload() contentId:" + download.contentId + " title:" + download.title)

        startDownload2(download, failure)
    }

    fun deleteDownload2(index: Int) {

        // -1 is silently ignored; any other out-of-range index still throws from getDownload.
        if(index == -1) {
            return
        }

        val download : Download = getDownload(index)

        Timber.d("deleteDownload() contentId:" + download.contentId + " title:" + download.title)

        nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(Function {
                    // The Boolean emitted here is only logged; the list is refreshed by the
                    // terminate action that follows.
                    it.getDownloadStatus(download.contentId)})
                .take(1)
                .doOnTerminate(Action {
                    Timber.d("deleteDownload() - doOnTerminate")
                    fetchAllDownloads2()})
                .subscribe(Consumer<Boolean>{
                    Timber.d("Successfully deleted the download for contentId %s ", download.contentId) }
                , Consumer<Throwable>{
                    Timber.w("Error occurred when deleting a download : %s", it.message) })
    }

    /**
     * Observes changes of the item with the given contentId.
     */
    private fun observeDownloadChanges(contentId: String) {

        Timber.d("observeDownloadChangesContentId() contentId:" + contentId)

        // Unlike the actions, this chain has no take(1): it keeps emitting every change for the
        // item until disposed.
        val disposable = nowTVApp.downloadsObservable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(Function {it.getDownloadContent(contentId)})
                .map(Function {it.mapToDomain()}) // to domain model
                .subscribe(Consumer<Download>{

                    val download = it!!

                    Timber.d("Track: contentId:" + download.contentId
                            + " " + download.status.name
                            + " " + download.percentDownloaded + "%"
                            + " " + download.title)

                    // Each emission rebuilds the whole state and notifies observers.
                    replaceItemWithLatest2(download)
                }, Consumer<Throwable>{
                    Timber.w("Error occurred when observing a download : " + it.message)
                })

        // Stored by contentId so clearDownloads can find and dispose it on the next fetch.
        putDisposable(contentId, disposable)
    }

    /**
     * Replaces the item in the downloads list that has the same content id as the given one with the
     * parameter.
     */
    private fun replaceItemWithLatest2(download: Download) {

        Timber.d("replaceItemWithLatest(): contentId:" + download.contentId + " title:" + download.title)

        // Matches by contentId: for [A, B, C] and an update B', the result is [A, B', C]; an
        // unknown contentId leaves the items unchanged but observers are still notified.
        val list = downloadsState.downloads.map {
            if(it.contentId == download.contentId) {
                download
            } else {
                it
            }
        }.toList()

        this.downloadsState = DownloadsState(list)
        notifyObservers()
    }

    /**
     * Clears all downloads and their disposables
     */
    private fun clearDownloads() {
        // Must run before state is reset, because the items in the current state are the only way
        // to find their disposables.
        downloadsState.downloads.forEach { disposeDownload(it) }
        this.downloadsState = DownloadsState()
    }

    private fun putDisposable(contentId: String?, disposable: Disposable) {
        // contentId!! throws NullPointerException for a null id.
        disposables.put(contentId!!, disposable)
    }

    /**
     * Completely disposes the observable subscription behind the downloads, using the disposable.
     */
    private fun disposeDownload(download: Download) {
        // Items with no stored subscription are skipped, so disposing twice is harmless.
        val disposable = disposables.get(download.contentId)
        if (disposable != null) {
            disposable.dispose()
            disposables.remove(download.contentId)
        }
    }

    /** =====================================================================
     * Access
     * =====================================================================
     */

    fun getDownload(index: Int) : Download {
        // Throws before the list is read, with a message naming the valid range.
        checkIndex(index)
        return this.downloadsState.downloads[index]
    }

    fun isEmpty(): Boolean {
        return getSize() == 0
    }

    fun getSize(): Int {
        return this.downloadsState.downloads.size
    }

    /**
     * Validates the given index to check if it adheres to downloads list index rules
     */
    private fun checkIndex(index: Int) {
        // Checked first so an empty list gets its own message instead of "between 0 and -1".
        if (isEmpty()) {
            throw IndexOutOfBoundsException("downloads list has no items in it, can not get index:" + index)
        }
        // For a size of 3, valid indices are 0 to 2; index 3 or -1 throws.
        if (index < 0 || index > getSize() - 1) {
            throw IndexOutOfBoundsException("downloads list index needs to be between 0 and " + (getSize() - 1) + " not:" + index)
        }
    }

    /** =====================================================================
     * Observer pattern
     * =====================================================================
     */

    override fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        observable.removeObserver(observer)
    }

    fun hasObservers(): Boolean {
        return observable.hasObservers()
    }

    /**
     * Public so callers can trigger a redraw without changing state.
     */
    fun notifyObservers() {
        observable.notifyObservers()
    }
}
