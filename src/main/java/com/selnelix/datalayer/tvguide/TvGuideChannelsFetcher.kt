package com.selnelix.datalayer.tvguide

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.tvguide.cache.TvGuideChannelsRepo
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import com.selnelix.player.base.ReactDataLoader
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.util.ReadableMapConverter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

/**
 * Repository for accessing Channels data necessary for the TV Guide. Data is loaded via the
 * ReactDataLoader base class which accesses RN data. Channel data is then held in a SingleSubject
 * which is returned as a Single<List<TvGuideChannelData>>.
 *
 * [loadContent] of the [ReactDataLoader] base class therefore does not return a result. It instead
 * completes the subject directly when the List of [TvGuideChannelData] is parsed in its callback,
 * and [fetchChannels] only starts a new load once the current subject has finished.
 */
class TvGuideChannelsFetcher(
    private val context: Context,
    private val readableMapToTvGuideChannelData: ListMapper<ReadableMap, TvGuideChannelData>
) : ReactDataLoader(), TvGuideChannelsRepo {

    /**
     * This is replaced with a fresh subject for each load, so earlier callers keep the Single they
     * were given.
     */
    private var channelsSubject: SingleSubject<List<TvGuideChannelData>> = SingleSubject.create()
    private var channelSubscription: Disposable? = null
    private var sectionNavigation: String? = null

    init {
        // Starting with an already-completed empty subject makes needsReload true, so the first
        // fetchChannels call starts a load.
        channelsSubject.onSuccess(ArrayList())
    }

    override fun fetchChannels(sectionNavigation: String): Single<List<TvGuideChannelData>> {
        // While a load is in flight, the pending subject is returned and no second request starts;
        // a sectionNavigation passed meanwhile is not used.
        if (needsReload()) {
            channelsSubject = SingleSubject.create()
            this.sectionNavigation = sectionNavigation
            loadChannels()
        }
        return channelsSubject
    }

    private fun loadChannels() {
        // Switches to the main thread before requesting channels. The subscription is kept so that
        // loadContent can dispose it.
        channelSubscription = Single.just(context)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                try {
                    initialize(it)
                } catch (e: Exception) {
                    Timber.e(e)
                    failPendingLoad(e)
                }
            }, Consumer<Throwable> {
                Timber.e(it)
                failPendingLoad(it)
            })
    }

    private fun failPendingLoad(error: Throwable) {
        if (!needsReload()) {
            channelsSubject.onError(error)
        }
    }

    /**
     * A subject that has finished, with a value or an error, is done, so the next fetch replaces
     * it.
     */
    private fun needsReload(): Boolean = channelsSubject.hasValue() || channelsSubject.hasThrowable()

    override fun loadContent(module: RNRequestDispatcherModule?) {
        channelSubscription?.dispose()

        module?.getTvGuideChannels(object : ReactCallback<ReadableMap> {

            override fun readData(map: ReadableMap?): ReadableMap? = map

            override fun handleResult(map: ReadableMap?) {
                // A result or an event completes the current subject, and an event completes it as
                // TvGuideChannelsException.
                channelsSubject.onSuccess(parseChannels(map))
            }

            override fun handleEvent(result: ReadableMap?) {
                channelsSubject.onError(TvGuideChannelsException())
            }
        }, sectionNavigation)
    }

    private fun parseChannels(map: ReadableMap?): List<TvGuideChannelData> {
        val channelList = ReadableMapConverter.toMapList(ReadableMapConverter.getArray(map, "result", true))
        return readableMapToTvGuideChannelData.mapAll(channelList)
    }

    class TvGuideChannelsException : Throwable()
}
