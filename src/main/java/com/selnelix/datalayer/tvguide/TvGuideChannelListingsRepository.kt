/*
 * Fetches TV guide channel listings through the React request dispatcher and delivers them as a
 * Single. fetchListings stores the emitter and request parameters in fields, then starts the
 * loader. loadContent later reads those fields, sends the request and completes the stored emitter
 * with either mapped listings or an error. Only the emitter of the latest subscription is held.
 */
package com.selnelix.datalayer.tvguide

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepo
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.player.base.ReactDataLoader
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.util.ReadableMapConverter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

class TvGuideChannelListingsRepository(
    private val context: Context,
    private val readableMapToTvGuideListingDataConverter: TvGuideListingMapper
) : TvGuideListingsRepo, ReactDataLoader() {

    internal class TvGuideListingsException : Throwable()

    private var sectionNavigation: String? = null
    private var endpoint: String? = null

    private var emitter: SingleEmitter<List<TvGuideListingData>>? = null

    override fun fetchListings(endpoint: String, sectionNavigation: String): Single<List<TvGuideListingData>> =
        Single
            .create<List<TvGuideListingData>> {
                // These fields are set before initialize so that loadContent finds the emitter,
                // endpoint and section already in place.
                this.emitter = it
                this.endpoint = endpoint
                this.sectionNavigation = sectionNavigation
                initialize(context)
            }
            .subscribeOn(AndroidSchedulers.mainThread()) // the loader's handler needs a looper thread
            .observeOn(AndroidSchedulers.mainThread())

    override fun loadContent(requestDispatcher: RNRequestDispatcherModule?) {
        // With a null dispatcher no request is sent and the Single never completes.
        requestDispatcher?.getTvGuideChannelListings(object : ReactCallback<ReadableMap> {
            override fun handleResult(result: ReadableMap?) {
                emitter?.onSuccess(toChannelListings(result))
            }

            override fun readData(result: ReadableMap?): ReadableMap? = result

            override fun handleEvent(result: ReadableMap?) {
                // Any event is treated as a failure and ends the Single with
                // TvGuideListingsException.
                emitter?.onError(TvGuideListingsException())
            }
        }, endpoint, sectionNavigation)
    }

    private fun toChannelListings(result: ReadableMap?): List<TvGuideListingData> {
        // Reads the array under the result key and turns it into a list of maps for the mapper.
        val channelList = ReadableMapConverter.toMapList(ReadableMapConverter.getArray(result, "result", true))
        return readableMapToTvGuideListingDataConverter.mapAll(channelList)
    }
}
