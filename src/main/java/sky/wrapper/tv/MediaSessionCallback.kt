/*
 * Connects a player and a WebView to an Android MediaSessionCompat in both directions. Player
 * events arrive through the EventListener onUpdate overloads, which route by value type to private
 * invoke overloads; these update the shared fields (playbackState, position, playbackType,
 * isOnAdBreak, assetMetadata) and then publish a new PlaybackStateCompat, or metadata on loading.
 * Session commands go the other way: play, pause, next and previous become key-down events
 * dispatched to the WebView, while a seek goes straight to the PlayerController and is then
 * followed by a play request.
 */
package sky.wrapper.tv

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.webkit.WebView

import com.sky.clientlib.event.EventListener
import com.sky.core.player.sdk.common.model.PlaybackType

import ij.CharDecoder
import ij.CharReader
import ij.ConstantSourceAlpha
import ij.ConstantSourceBeta
import ij.ConstantSourceDelta
import ij.ConstantSourceEpsilon
import ij.ConstantSourceEta
import ij.ConstantSourceGamma
import ij.ConstantSourceZeta
import ij.KeyTable
import ij.StringDecoderAlpha
import ij.StringDecoderBeta
import ij.StringDecoderDelta
import ij.StringDecoderEpsilon
import ij.StringDecoderGamma
import ij.StringDecoderZeta

import sky.wrapper.tv.player.PlayerController
import sky.wrapper.tv.player.PlayerStates
import sky.wrapper.tv.player.data.AssetMetadata

/**
 * The session, controller and WebView are fixed at construction; every published state goes to
 * this one session and every forwarded key goes to this one WebView.
 */
class MediaSessionCallback internal constructor(
    @JvmField val mediaSession: MediaSessionCompat,
    @JvmField val playerController: PlayerController,
    @JvmField val webView: WebView
) : MediaSessionCompat.Callback(), EventListener {
    companion object {
        /**
         * Published as the duration when the metadata, or its duration, is null.
         */
        const val UNKNOWN_DURATION: Long = -1L
        /**
         * Passed as the speed argument of every setState call, whatever the state.
         */
        const val PLAYBACK_SPEED = 1f

        const val MEDIA_ACTIONS_ALL = 895L
        /**
         * Action set used during any ad break, and for clip, single live event and linear playback
         * outside one.
         */
        const val MEDIA_ACTIONS_PLAY_PAUSE = 519L
        /**
         * Fallback action set for any playback type not matched, including the empty type left
         * after a stop.
         */
        const val MEDIA_ACTIONS_STOP = 1L

        // Event keys are decoded at runtime
        @JvmField
        val EVENT_STATE: String = run {
            // The decoder's key comes from XOR of two runtime constants and a literal, computed
            // once when the companion object is initialised.
            val seed = ConstantSourceGamma.value() xor 0x1b75286d
            StringDecoderZeta.decode("", (ConstantSourceBeta.value() xor seed).toShort())
        }

        @JvmField
        val EVENT_POSITION: String = run {
            // A single key, truncated to 16 bits, drives the per-character transform below.
            val key = (ConstantSourceZeta.value() xor 0xFFFFF99F.toInt()).toShort()
            val codes = IntArray("".length)
            val reader = CharReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val decoder = CharDecoder.of(code)
                val keys = KeyTable.keys
                // Each character's offset combines the doubled key, its index and a KeyTable entry
                // picked cyclically by index modulo the table length.
                val shift = (key + key + index) xor keys[index % keys.size].toInt()
                // The character is turned into a number, shifted by the offset and encoded back,
                // so each code depends on its position.
                codes[index] = decoder.encode(shift + decoder.decode(code))
                index++
            }
            // Only the first index entries are used, which matches the number of characters the
            // reader produced.
            String(codes, 0, index)
        }

        @JvmField
        val EVENT_AD_BREAK_STARTED: String = run {
            val seed = ConstantSourceBeta.value() xor 0x422B048F
            // The two XORs with ConstantSourceBeta cancel out, so the key is the low 16 bits of
            // the literal 0x422B048F whatever that constant returns.
            val key = (seed xor ConstantSourceBeta.value()).toShort()
            val codes = IntArray("".length)
            val reader = CharReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val decoder = CharDecoder.of(code)
                // Offset is three times the key plus the character index.
                codes[index] = decoder.encode(key + key + key + index + decoder.decode(code))
                index++
            }
            String(codes, 0, index)
        }

        @JvmField
        val EVENT_AD_BREAK_ENDED: String = run {
            val seed = ConstantSourceAlpha.value() xor 0xF7A70E65.toInt()
            StringDecoderGamma.decode(
                "",
                (ConstantSourceAlpha.value() xor seed).toShort(),
                (ConstantSourceAlpha.value() xor 0xFFFFD4DD.toInt()).toShort()
            )
        }

        /**
         * Builds session metadata from an asset, decoding every field key on each call. A null
         * asset yields empty texts and UNKNOWN_DURATION rather than failing.
         */
        fun buildMediaMetadata(
            metadata: AssetMetadata?,
            builder: MediaMetadataCompat.Builder
        ): MediaMetadataCompat {
            val titleKey = StringDecoderDelta.decode(
                "",
                (0x46D9 xor ConstantSourceGamma.value()).toShort()
            )
            val albumKey = run {
                val seed = ConstantSourceEta.value() xor 0x4A988E73
                val base = (ConstantSourceGamma.value() xor 0x3537).toShort()
                val step = (ConstantSourceGamma.value() xor seed).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val decoder = CharDecoder.of(code)
                    val keys = KeyTable.keys
                    val mask = keys[index % keys.size].toInt()
                    // Offset grows linearly with the index (twice base plus index times step) and
                    // is then XORed with the cyclic KeyTable mask.
                    val shift = base + base + index * step
                    codes[index] = decoder.encode((mask xor shift) + decoder.decode(code))
                    index++
                }
                String(codes, 0, index)
            }
            val synopsisKey = run {
                val seed = ConstantSourceZeta.value() xor 0xCD4EFE38.toInt()
                val base = (ConstantSourceBeta.value() xor 0x2C09).toShort()
                val step = (ConstantSourceBeta.value() xor seed).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val decoder = CharDecoder.of(code)
                    // Unlike the blocks above, this one subtracts its offset, which mixes index
                    // times step with base through XOR.
                    codes[index] = decoder.encode(decoder.decode(code) - ((index * step) xor base.toInt()))
                    index++
                }
                String(codes, 0, index)
            }
            val subTypeKey = run {
                val seed = ConstantSourceGamma.value() xor 0xE48ACB78.toInt()
                StringDecoderEpsilon.decode("", (seed xor ConstantSourceEpsilon.value()).toShort())
            }
            val availableAtKey = StringDecoderAlpha.decode(
                "",
                (ConstantSourceEpsilon.value() xor 0xFFFFFF83.toInt()).toShort()
            )
            // A present duration is scaled by a runtime-derived factor and truncated to Long; a
            // null metadata or null duration skips the multiplication.
            val duration = metadata?.duration?.let {
                (it * (ConstantSourceGamma.value() xor 0x1b755a87)).toLong()
            } ?: UNKNOWN_DURATION
            val durationKey = run {
                val key = (0xFFFFC905.toInt() xor ConstantSourceZeta.value()).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val decoder = CharDecoder.of(code)
                    // Subtracts twice the key plus the index from each character.
                    codes[index] = decoder.encode(decoder.decode(code) - (key + key + index))
                    index++
                }
                String(codes, 0, index)
            }
            // The title is written under both titleKey and albumKey. Missing texts become empty
            // strings through orEmpty.
            return builder
                .putText(titleKey, metadata?.title.orEmpty())
                .putText(albumKey, metadata?.title.orEmpty())
                .putText(synopsisKey, metadata?.synopsis.orEmpty())
                .putText(subTypeKey, metadata?.subType.orEmpty())
                .putText(availableAtKey, metadata?.availableAt.orEmpty())
                .putLong(durationKey, duration)
                .build()
        }

        /**
         * An ad break overrides the playback type. Otherwise the type string is compared with enum
         * names, so it must equal a name exactly. For example, "Linear" gives
         * MEDIA_ACTIONS_PLAY_PAUSE and "" gives MEDIA_ACTIONS_STOP.
         */
        fun getAvailableMediaActions(adBreak: Boolean, playbackType: String): Long {
            return if (adBreak) MEDIA_ACTIONS_PLAY_PAUSE
            else when (playbackType) {
                PlaybackType.FullEventReplay.name, PlaybackType.VOD.name ->
                    ConstantSourceEpsilon.longValue() xor 0x306F93FEA226D858L
                PlaybackType.Clip.name, PlaybackType.SingleLiveEvent.name, PlaybackType.Linear.name ->
                    MEDIA_ACTIONS_PLAY_PAUSE
                else -> MEDIA_ACTIONS_STOP
            }
        }
    }

    /**
     * Replaced from the controller only when the player reports loading.
     */
    @JvmField
    var assetMetadata: AssetMetadata? = null
    /**
     * Last reported position. Every state publish reuses it, so a state change keeps the latest
     * known position.
     */
    @JvmField
    var position = 0L
    /**
     * Set from the controller on loading and cleared after a stop, which controls the action set
     * chosen.
     */
    @JvmField
    var playbackType = ""
    /**
     * Set and cleared by ad-break key updates, and also cleared on stop.
     */
    @JvmField
    var isOnAdBreak = false
    /**
     * Set by onPlay, onPause and seeks.
     */
    @JvmField
    var isInvoked = false
    /**
     * Mirrors the last state this class published; onPlay and onPause read it so they send no key
     * when already in the requested state.
     */
    var playbackState = PlaybackStateCompat.STATE_NONE

    /**
     * Always builds from a fresh builder, so no field survives from earlier metadata.
     */
    private fun updatePlaybackMetadata() {
        mediaSession.setMetadata(
            buildMediaMetadata(
                assetMetadata,
                MediaMetadataCompat.Builder()
            )
        )
    }

    private fun updatePlaybackState(
        state: Int,
        position: Long,
        playbackType: String,
        adBreak: Boolean
    ) {
        // Actions are recomputed on every publish, so an ad break or type change takes effect on
        // the next state update.
        val availableActions = getAvailableMediaActions(adBreak, playbackType)
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(availableActions)
                .setState(state, position, PLAYBACK_SPEED)
                .build()
        )
    }

    /**
     * Kotlin overload resolution sends each value type to the matching private invoke overload.
     */
    override fun onUpdate(key: String, value: String) {
        invoke(key, value)
    }

    /**
     * Int values are treated as player state updates.
     */
    override fun onUpdate(key: String, value: Int) {
        invoke(key, value)
    }

    /**
     * Long values reach a handler that does nothing.
     */
    override fun onUpdate(key: String, value: Long) {
        invoke(key, value)
    }

    /**
     * Double values are treated as position updates.
     */
    override fun onUpdate(key: String, value: Double) {
        invoke(key, value)
    }

    override fun onPlay() {
        isInvoked = true
        // Sends the key only if the session is not already playing, so repeated play requests do
        // not toggle playback.
        if (playbackState != PlaybackStateCompat.STATE_PLAYING) {
            webView.dispatchKeyEvent(
                KeyEvent(KeyEvent.ACTION_DOWN, ConstantSourceZeta.value() xor 0xcd4ea727.toInt())
            )
        }
    }

    override fun onPause() {
        isInvoked = true
        // Same guard for pause: no key is sent while the last published state is paused.
        if (playbackState != PlaybackStateCompat.STATE_PAUSED) {
            webView.dispatchKeyEvent(
                KeyEvent(KeyEvent.ACTION_DOWN, ConstantSourceBeta.value() xor 0x422b1015)
            )
        }
    }

    /**
     * Routed to the private seek handler rather than the WebView.
     */
    override fun onSeekTo(position: Long) {
        invoke(position)
    }

    override fun onSkipToNext() {
        // Unlike previous, the key code for next is computed at runtime.
        webView.dispatchKeyEvent(
            KeyEvent(KeyEvent.ACTION_DOWN, 0x51BF858D xor ConstantSourceDelta.value())
        )
    }

    override fun onSkipToPrevious() {
        webView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
    }

    /**
     * Seeks the controller, then asks to play; onPlay sends its key only if the last published
     * state is not playing.
     */
    private operator fun invoke(
        position: Long
    ) {
        isInvoked = true
        playerController.seekTo(position)
        onPlay()
    }

    private operator fun invoke(
        key: String,
        playbackState: Int
    ) {
        val seed = ConstantSourceBeta.value() xor 0xBDD4E840.toInt()
        // The state key is decoded again on every Int update; updates with other keys are ignored.
        val stateKey = StringDecoderBeta.decode(
            "",
            (seed xor ConstantSourceEta.value()).toShort(),
            (ConstantSourceEta.value() xor 0xFFFFF3FF.toInt()).toShort()
        )
        if (key == stateKey) {
            // The Int is compared with PlayerStates ordinals, so reordering that enum changes the
            // mapping. Values matching no branch leave the state unchanged.
            when {
                playbackState == PlayerStates.Loading.ordinal -> {
                    // Type and metadata are read before publishing because the action set depends
                    // on playbackType.
                    this.playbackType = playerController.playbackType
                    this.playbackState = PlaybackStateCompat.STATE_BUFFERING
                    assetMetadata = playerController.playbackMetadata
                    updatePlaybackMetadata()
                    updatePlaybackState(
                        state = this.playbackState,
                        position = this.position,
                        playbackType = this.playbackType,
                        adBreak = this.isOnAdBreak
                    )
                }
                playbackState == PlayerStates.Playing.ordinal -> {
                    this.playbackState = PlaybackStateCompat.STATE_PLAYING
                    updatePlaybackState(
                        state = PlaybackStateCompat.STATE_PLAYING,
                        position = this.position,
                        playbackType = this.playbackType,
                        adBreak = this.isOnAdBreak
                    )
                }
                playbackState == PlayerStates.Paused.ordinal -> {
                    this.playbackState = PlaybackStateCompat.STATE_PAUSED
                    updatePlaybackState(
                        state = PlaybackStateCompat.STATE_PAUSED,
                        position = this.position,
                        playbackType = this.playbackType,
                        adBreak = this.isOnAdBreak
                    )
                }
                // Rebuffering and seeking both publish as buffering, the same session state used
                // while loading.
                playbackState == PlayerStates.Rebuffering.ordinal || playbackState == PlayerStates.Seeking.ordinal -> {
                    this.playbackState = PlaybackStateCompat.STATE_BUFFERING
                    updatePlaybackState(
                        state = PlaybackStateCompat.STATE_BUFFERING,
                        position = this.position,
                        playbackType = this.playbackType,
                        adBreak = this.isOnAdBreak
                    )
                }
                playbackState == PlayerStates.Stopped.ordinal -> {
                    this.playbackState = PlaybackStateCompat.STATE_STOPPED
                    // Cleared before publishing so the stopped state gets the non-ad action set.
                    isOnAdBreak = false
                    updatePlaybackState(
                        state = PlaybackStateCompat.STATE_STOPPED,
                        position = this.position,
                        playbackType = this.playbackType,
                        adBreak = this.isOnAdBreak
                    )
                    // Cleared only after the stop is published, so that publish still uses the
                    // current type; later publishes before the next load fall to
                    // MEDIA_ACTIONS_STOP.
                    playbackType = ""
                }
            }
        }
    }

    private operator fun invoke(
        key: String,
        value: Long
    ) {
        // Long updates are ignored
    }

    private operator fun invoke(
        key: String,
        value: String
    ) {
        // Only the key matters here; the String value is never read.
        val startedKey = StringDecoderEpsilon.decode(
            "",
            (ConstantSourceZeta.value() xor 0xFFFFA58F.toInt()).toShort()
        )
        if (key == startedKey) {
            this.isOnAdBreak = true
            // Re-publishes the unchanged state and position so only the action set changes.
            this.updatePlaybackState(
                state = this.playbackState,
                position = this.position,
                playbackType = this.playbackType,
                adBreak = this.isOnAdBreak
            )
        } else {
            val seed = ConstantSourceEpsilon.value() xor 0x5DD926F3
            // The ConstantSourceEpsilon terms cancel, leaving the low 16 bits of 0x5DD926F3 as the
            // key.
            val endedKey = StringDecoderAlpha.decode(
                "",
                (ConstantSourceEpsilon.value() xor seed).toShort()
            )
            if (key == endedKey) {
                this.isOnAdBreak = false
                this.updatePlaybackState(
                    state = this.playbackState,
                    position = this.position,
                    playbackType = this.playbackType,
                    adBreak = this.isOnAdBreak
                )
            }
        }
    }

    private operator fun invoke(key: String, value: Double) {
        val positionKey = run {
            val seed = ConstantSourceEta.value() xor 0x4A98A603
            val base = (ConstantSourceGamma.value() xor 0x1A88).toShort()
            val step = (ConstantSourceGamma.value() xor seed).toShort()
            val codes = IntArray("".length)
            val reader = CharReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val decoder = CharDecoder.of(code)
                // Offset adds base and the index and subtracts step from each character.
                codes[index] = decoder.encode(base + index + decoder.decode(code) - step)
                index++
            }
            String(codes, 0, index)
        }
        if (key == positionKey) {
            // The Double is scaled by a runtime-derived Long and truncated toward zero.
            val multiplier = ConstantSourceZeta.longValue() xor -0x4EC7814C32B15B4FL
            val position = (value * multiplier).toLong()
            // Publishes only when the truncated value differs, so repeated reports of the same
            // position cause no session update.
            if (position != this.position) {
                this.position = position
                this.updatePlaybackState(
                    state = this.playbackState,
                    position = position,
                    playbackType = this.playbackType,
                    adBreak = this.isOnAdBreak
                )
            }
        }
    }
}
