/*
 * Turns a callback-based React Native request for shortform playout details into an RxJava Single.
 * Each subscription issues a new request with a fresh callback bound to that subscriber's emitter.
 * The callback converts the returned map into OvpSessionDetails and emits success for a non-null
 * result or a NullPointerException for null. Event-style replies go through the SPS error mapper
 * and are emitted as errors.
 */
package com.selnelix.datalayer.playout

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.datalayer.converters.ReadableMapConverter
import com.selnelix.ovp.OvpSessionDetails
import com.selnelix.player.sps.mapping.ErrorMapper
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * A repository for accessing Shortform Playout data from SPS. Uses [ReactCallback] and [SingleEmitter]
 * to convert to native code, to then create a [Single]
 */
class ShortformPlayoutRepository(
    private val requestDispatcherModule: RNRequestDispatcherModule,
    private val spsErrorMapper: ErrorMapper,
    private val readableMapToPlayPreviewResponseConverter: ReadableMapConverter<OvpSessionDetails>
) : ShortformPlayoutSource {

    override fun getShortformPlayoutDetails(contentId: String): Single<OvpSessionDetails> {
        // Single.create is lazy, so nothing is dispatched until subscription, and each subscriber
        // triggers its own request.
        return Single.create(SingleOnSubscribe<OvpSessionDetails> { emitter ->
            requestDispatcherModule.getShortformVideoPlayoutDetails(createPlayoutCallback(emitter), contentId)
        })
    }

    private fun createPlayoutCallback(
        emitter: SingleEmitter<OvpSessionDetails>
    ): ReactCallback<OvpSessionDetails> {
        return object : ReactCallback<OvpSessionDetails> {
            override fun handleResult(result: OvpSessionDetails?) {
                if (result != null) {
                    emitter.onSuccess(result)
                } else {
                    emitter.onError(NullPointerException("player params null for getShortformVideoPlayoutDetails call"))
                }
            }

            override fun handleEvent(result: ReadableMap?) {
                emitter.onError(spsErrorMapper.toThrowable(result))
            }

            /**
             * A null map yields null without calling the converter; the inner return exits
             * readData directly with the converter's result.
             */
            override fun readData(map: ReadableMap?): OvpSessionDetails? {
                return map?.let {
                    return readableMapToPlayPreviewResponseConverter.map(it)
                }
            }
        }
    }
}
