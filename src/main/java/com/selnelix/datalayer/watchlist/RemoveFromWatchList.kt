/*
 * Removes an asset from the watchlist through the React Native request dispatcher and reports the
 * outcome as an RxJava Completable. It follows the same subject handling as adding: a new subject
 * and request only after the previous one has finished. While one is pending, callers share it.
 * remove resolves and stores the uuid before initialize. loadContent sends that uuid to
 * removeFromWatchlist.
 */
package com.selnelix.datalayer.watchlist

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.domain.addToWatchlist.entity.AddToWatchListExceptions
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetRemover
import com.selnelix.player.base.ReactDataLoader
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

class RemoveFromWatchList(
    private val readableMapToAddToWatchListException: ReadableMapToAddToWatchListException,
    private val context: Context,
    private val uuidRetriever: UuidRetriever
) : ReactDataLoader(),
    WatchlistAssetRemover {

    private var uuid: String? = null
    private var completable: CompletableSubject = CompletableSubject.create()

    // Starts finished so that the first request creates a new subject
    init {
        completable.onComplete()
    }

    override fun remove(asset: Any): Completable {
        // True here means the last subject has completed or failed. A pending removal is returned
        // as it is, and no second request is sent.
        if (isRunning()) {
            completable = CompletableSubject.create()
            // When the asset has no uuid, the fresh subject fails at once with
            // UuidNotFoundException and no request is made.
            uuidRetriever.retrieveUuid(asset)?.let { uuid ->
                this.uuid = uuid
                initialize(context)
            } ?: completable.onError(AddToWatchListExceptions.UuidNotFoundException())
        }
        return completable
    }

    private fun isRunning(): Boolean = completable.hasComplete() || completable.hasThrowable()

    public override fun loadContent(module: RNRequestDispatcherModule?) {
        module?.removeFromWatchlist(
            object : ReactCallback<Any> {
                override fun handleResult(any: Any?) {
                    completable.onComplete()
                }

                // Errors use the add mapper too. For example, a NOT_IN_SMARTLIST code becomes
                // NotInWatchListException. A null map gives a plain Exception with a message.
                override fun handleEvent(map: ReadableMap?) {
                    map?.let { completable.onError(readableMapToAddToWatchListException.map(it)) }
                        ?: completable.onError(Exception("null error returned when removing from watchlist"))
                }

                override fun readData(map: ReadableMap?): Any? = map
            },
            uuid
        )
    }
}
