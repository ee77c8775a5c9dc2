/*
 * Lifecycle observer that turns watchlist events into localised dropdown messages. It registers
 * itself with the owner's lifecycle when constructed. On start it subscribes to four observables,
 * and on stop it disposes those subscriptions. Each emission shows one fixed message with the item
 * value ignored, and any stream error is only logged.
 */
package com.selnelix.view.widget.addToMytv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.view.widget.NotificationDropdown
import de.sky.online.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Shows a dropdown message when content is added to or removed from My TV,
 * or when it already was added or removed.
 */
class AddToMyTvBannerView(
    lifecycleOwner: LifecycleOwner,
    private val dropdown: NotificationDropdown,
    private val localiser: StringLocaliser,
    private val watchlistObservables: WatchlistStateObservables,
) : LifecycleObserver {

    /**
     * clear() is used on stop rather than dispose() so this container can take new subscriptions
     * on the next start.
     */
    private val disposables = CompositeDisposable()

    init {
        // Constructing the object is enough to register it, and if the owner is already started
        // the lifecycle delivers ON_START straight away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // region Lifecycle Events
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStart() {
        disposables.add(watchlistObservables.addRequests.subscribe(Consumer<Any> { showAdded() }, Consumer<Throwable> { logError(it) }))
        disposables.add(watchlistObservables.alreadyInWatchlistEvents.subscribe(Consumer<Any> { showAlreadyAdded() }, Consumer<Throwable> { logError(it) }))
        // Note that emissions from addedEvents show the removed-from-My-TV message.
        disposables.add(watchlistObservables.addedEvents.subscribe(Consumer<Any> { showRemoved() }, Consumer<Throwable> { logError(it) }))
        disposables.add(watchlistObservables.notInWatchlistEvents.subscribe(Consumer<Any> { showAlreadyRemoved() }, Consumer<Throwable> { logError(it) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStop() {
        // Disposes all four subscriptions, so no messages are shown while the owner is stopped.
        disposables.clear()
    }
    // endregion

    // region message display logic
    private fun showAdded() {
        val message = localiser.localise(R.array.label_content_added_to_mytv)
        dropdown.showMessage(message)
    }

    private fun showRemoved() {
        val message = localiser.localise(R.array.label_content_removed_from_mytv)
        dropdown.showMessage(message)
    }

    private fun showAlreadyAdded() {
        val message = localiser.localise(R.array.label_content_already_added_to_mytv)
        dropdown.showMessage(message)
    }

    private fun showAlreadyRemoved() {
        val message = localiser.localise(R.array.label_content_already_removed_from_mytv)
        dropdown.showMessage(message)
    }
    // endregion

    private fun logError(throwable: Throwable) {
        // Errors are logged and nothing else; after an error that stream shows no more messages
        // until the next start.
        Timber.e(throwable)
    }
}
