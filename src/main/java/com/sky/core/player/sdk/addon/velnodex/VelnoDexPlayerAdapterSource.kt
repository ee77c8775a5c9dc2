/*
 * Turns adapter calls into PlayerState events on one injected event source, and
 * YMID/YSEQ/YTYP/YDUR/YPRG tag values into TimedMetadata events on another. Both sources are
 * chosen by tag. The isBuffering flag links buffering and play, so resuming after a stall is
 * reported differently from a plain start. Metadata is decoded, checked and parsed, and any failed
 * check returns without emitting an event.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.hls.TimedMetadata
import com.velnodex.hls.player.PlaybackState
import com.velnodex.hls.player.PlayerState
import com.velnodex.util.Constant
import com.velnodex.util.event.EventSourceImpl

import org.kodein.di.DI
import org.kodein.di.instance

class VelnoDexPlayerAdapterSource(kodein: DI) : VelnoDexPlayerAdapterSourceInterface {

    private val stateSource: EventSourceImpl<PlayerState> by kodein.instance(tag = "PLAYER_STATE")
    private val metaDataSource: EventSourceImpl<TimedMetadata> by kodein.instance(tag = "TIMED_METADATA")

    fun getPlayerStateSource(): EventSourceImpl<PlayerState> = stateSource

    fun getPlayerMetaDataSource(): EventSourceImpl<TimedMetadata> = metaDataSource

    /**
     * buffering sets this flag, and play and stop clear it. Pause leaves it alone, so buffering,
     * then pause, then play still emits BUFFERING_END.
     */
    var isBuffering = false

    override fun play(currentTime: Int) {
        if (isBuffering) {
            stateSource.notify(PlayerState(PlaybackState.BUFFERING_END, currentTime))
        } else {
            stateSource.notify(PlayerState(PlaybackState.PLAYING, currentTime))
        }
        isBuffering = false
    }

    override fun notifyTimedMetaData(
            ymid: String?,
            seq: String?,
            ytyp: String?,
            ydur: String?,
            yprg: String?
    ) {
        if (listOf(ymid, seq, ytyp, ydur).contains(null)) {
            // Some tags are missing: only the YPRG value is forwarded, if present
            yprg?.let {
                metaDataSource.notify(TimedMetadata(it, 0f))
            }
            return
        }
        ymid ?: return run {
            Constant.getLogTag()
        }
        seq ?: return run {
            Constant.getLogTag()
        }
        ytyp ?: return run {
            Constant.getLogTag()
        }
        ydur ?: return run {
            Constant.getLogTag()
        }

        // The decoded YTYP must match a TypeWithinSegment key. Otherwise nothing is emitted.
        val typeWithinSegment = TimedMetadata.TypeWithinSegment.getForKey(TimedMetadata.decodeString(ytyp)) ?: return run {
            Constant.getLogTag()
        }
        // The decoded YSEQ must split into exactly two parts on ':'. For example, "12:3" passes,
        // while "12" or "1:2:3" return with no event.
        val sequenceNumbers = TimedMetadata.decodeString(seq).split(":")
        if (sequenceNumbers.size != 2) {

            Constant.getLogTag()
            return
        }

        // A part that is not numeric becomes -1 instead of stopping the event. For example, "a:3"
        // gives -1 and 3.
        val sequenceNumber = sequenceNumbers[0].toIntOrNull() ?: -1
        val sequenceNumberWithinSequence = sequenceNumbers[1].toIntOrNull() ?: -1

        // A YDUR value that does not decode to a float falls back to Float.MAX_VALUE.
        val duration = try {
            TimedMetadata.decodeString(ydur).toFloat()
        } catch (e: Exception) {
            null
        } ?: Float.MAX_VALUE

        // Both branches give the duration itself as a Double. For example, 6.5f gives 6.5, and the
        // MAX_VALUE fallback stays MAX_VALUE.
        val programDateTimeMillis = (if (duration == Float.MAX_VALUE) duration else duration + 0f).toDouble()

        metaDataSource.notify(
                TimedMetadata(
                        ymid,
                        sequenceNumber,
                        sequenceNumberWithinSequence,
                        typeWithinSegment,
                        duration,
                        programDateTimeMillis
                )
        )
    }

    override fun pause(currentTime: Int) {
        stateSource.notify(PlayerState(PlaybackState.PAUSED, currentTime))
    }

    override fun stop(currentTime: Int) {
        // Clearing the flag means a play after stop reports PLAYING, not BUFFERING_END.
        isBuffering = false
        stateSource.notify(PlayerState(PlaybackState.STOPPED, currentTime))
    }

    override fun updateCurrentTime(currentTime: Int) {
        stateSource.notify(PlayerState(PlaybackState.PLAYHEAD_UPDATE, currentTime))
    }

    override fun buffering(currentTime: Int) {
        // The flag is set before the event is sent, so it is already true when listeners react.
        isBuffering = true
        stateSource.notify(PlayerState(PlaybackState.BUFFERING_START, currentTime))
    }

    override fun setVelnoDexSession(session: VelnoDexSessionInterface) {
    }

}
