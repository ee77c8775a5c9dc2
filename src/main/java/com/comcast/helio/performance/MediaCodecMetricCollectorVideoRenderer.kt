/*
 * Extends MediaCodecVideoRenderer to measure the real video frame rate. Each output buffer that is
 * rendered or dropped adds one to a counter. While the renderer is started, a once-per-second
 * ticker on an IO coroutine empties that counter and publishes a VideoFramesPerSecondChangedEvent.
 * onStarted starts sampling only if none is running, and onStopped cancels the ticker and resets
 * the counters, so each start/stop pair frames one sampling run.
 */
package com.comcast.helio.performance

import android.content.Context
import android.os.Handler
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer
import com.google.android.exoplayer2.video.VideoRendererEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class MediaCodecMetricCollectorVideoRenderer(
    context: Context,
    codecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    private val eventSubscriptionManager: EventSubscriptionManager
) : MediaCodecVideoRenderer(
    context,
    codecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    MAX_DROPPED_FRAMES_TO_NOTIFY
) {
    companion object {
        /**
         * Passed to the base renderer as its dropped-frame reporting threshold.
         */
        private const val MAX_DROPPED_FRAMES_TO_NOTIFY = 50
    }

    /**
     * Holds the buffers rendered or dropped since the last tick. Each tick resets it, and so does
     * onStopped.
     */
    private var frames = 0
    private val asyncCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Assigned only in onStarted. onStopped cancels it only when isSampling is set, so it is never
     * read before it is assigned.
     */
    private lateinit var tickerChannel: ReceiveChannel<Unit>
    /**
     * Stops a repeated onStarted without an onStopped in between from starting a second ticker and
     * loop.
     */
    private var isSampling = false
    private var startTime: Long = 0

    public override fun onStarted() {
        super.onStarted()
        if (!isSampling) {
            // Ticks once per second; each tick reports the frames counted since the previous one
            tickerChannel = ticker(1000, context = asyncCoroutineScope.coroutineContext)
            isSampling = true
            asyncCoroutineScope.launch {
                // Set inside the coroutine, so the first interval is measured from when the loop
                // begins.
                startTime = System.nanoTime()
                for (event in tickerChannel) {
                    val currentFrames = frames
                    frames = 0
                    val currentNanoTime = System.nanoTime()
                    val nanoSeconds = currentNanoTime - startTime
                    startTime = currentNanoTime
                    // Divides by the actual elapsed time rather than assuming one second. For
                    // example, 29 frames over 1_010_000_000 ns gives 29e9 / 1.01e9 ≈ 28.71 fps.
                    // Float math keeps the fraction.
                    val realFramesPerSecond = currentFrames * 1_000_000_000f / nanoSeconds
                    eventSubscriptionManager.handleEvent(VideoFramesPerSecondChangedEvent(realFramesPerSecond))
                }
            }
        }
    }

    public override fun onStopped() {
        if (isSampling) {
            // Cancelling the channel ends the for loop above, which finishes the reporting
            // coroutine.
            tickerChannel.cancel()
        }
        isSampling = false
        startTime = 0
        frames = 0
        super.onStopped()
    }

    /**
     * Dropped buffers are counted too, so the rate covers every frame the decoder put out, not
     * only those shown.
     */
    public override fun dropOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        super.dropOutputBuffer(codec, index, presentationTimeUs)
        frames++
    }

    public override fun renderOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        super.renderOutputBuffer(codec, index, presentationTimeUs)
        frames++
    }

    /**
     * On API 21+ the renderer uses this timed-release path, and it is counted the same way as the
     * plain render path.
     */
    public override fun renderOutputBufferV21(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long, releaseTimeNs: Long) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        frames++
    }
}
