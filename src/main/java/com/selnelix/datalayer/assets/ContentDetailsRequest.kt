/*
 * Loads full asset details through the React request dispatcher and hands the outcome to callers
 * as one shared Single. getAssetDetails stores the request parameters and calls
 * initialize(context) only when no load is pending. loadContent sends those stored parameters to
 * getContentForDetails and completes the subject from the callback. subject, endPoint,
 * isFullDetails and contentType are the state shared between the two methods.
 */
package com.selnelix.datalayer.assets

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.datalayer.converters.ReadableMapConverter
import com.selnelix.datalayer.tvguide.TvGuideChannelsFetcher
import com.selnelix.domain.assetdetails.repository.AssetDetailsRepository
import com.selnelix.player.base.ReactDataLoader
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import io.reactivex.subjects.SingleSubject
import io.reactivex.Single

/**
 * @description: class used to obtain complete asset details asynchronously through the React request dispatcher
 */
class ContentDetailsRequest<R : Any>(private val context: Context, private val readableMapToAssetConverter: ReadableMapConverter<R>) : ReactDataLoader(), AssetDetailsRepository<R> {

    private var subject: SingleSubject<R> = SingleSubject.create()
    private var endPoint: String? = null
    private var isFullDetails: Boolean = false
    private var contentType: String? = null

    init {
        // Starts out finished, so the first request always triggers a load
        subject.onError(Exception())
    }

    /**
     * While a load is pending, every caller gets the same subject and its arguments are ignored: a
     * second call with a different endPoint before the first completes receives the first
     * endPoint's result. The fields are set before initialize(context), so anything it reaches
     * reads this request's values.
     */
    override fun getAssetDetails(endPoint: String, imageTask: Boolean, contentType: String): Single<R> {
        if (isSubjectFinished()) {
            this.subject = SingleSubject.create<R>()
            this.endPoint = endPoint
            this.isFullDetails = imageTask
            this.contentType = contentType
            this.initialize(context)
        }
        return subject
    }

    /**
     * With a null reactModule no request is sent and the subject stays pending.
     */
    override fun loadContent(reactModule: RNRequestDispatcherModule?) {

        reactModule?.getContentForDetails(object : ReactCallback<ReadableMap?> {
            override fun readData(data: ReadableMap?): ReadableMap? {
                return data
            }

            override fun handleResult(data: ReadableMap?) {
                handleData(data)
            }

            // Any event ends the load with a TvGuideChannelsException.
            override fun handleEvent(readableMap: ReadableMap?) {
                subject.onError(TvGuideChannelsFetcher.TvGuideChannelsException())
            }

            private fun handleData(data: ReadableMap?) {
                if (data != null) {
                    subject.onSuccess(readableMapToAssetConverter.map(data))
                } else {
                    subject.onError(Exception("null data returned"))
                }
            }
        }, endPoint, isFullDetails, contentType)
    }

    private fun isSubjectFinished() = subject.hasValue() || subject.hasThrowable()
}
