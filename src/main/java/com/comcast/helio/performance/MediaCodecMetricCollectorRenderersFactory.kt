/*
 * Makes every video renderer the player builds one that counts decoded frames and reports a
 * measured frame rate through the given subscription manager. Only the video renderer builder is
 * overridden, so DefaultRenderersFactory still builds the other renderer types.
 */
package com.comcast.helio.performance

import android.content.Context
import android.os.Handler
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.MultiEventSubscriptionManager
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener

class MediaCodecMetricCollectorRenderersFactory(context: Context, eventSubscriptionManager: MultiEventSubscriptionManager) : DefaultRenderersFactory(context) {

    /**
     * Stored as the wider EventSubscriptionManager type, which the MultiEventSubscriptionManager
     * argument satisfies. Every video renderer this factory builds gets this same manager.
     */
    private val eventSubscriptionManager: EventSubscriptionManager = eventSubscriptionManager

    public override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // Super is not called, so this metric renderer is the only video renderer in the list,
        // whatever extensionRendererMode is.
        out.add(
            MediaCodecMetricCollectorVideoRenderer(
                context,
                mediaCodecSelector,
                allowedVideoJoiningTimeMs,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                eventSubscriptionManager
            )
        )
    }
}
