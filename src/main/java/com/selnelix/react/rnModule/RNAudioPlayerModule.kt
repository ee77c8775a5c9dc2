/*
 * Plays speech audio from a URL with accessibility usage attributes, with a five-second limit on
 * preparation. play resets the shared player, then prepareAudioPlayer starts the timer and
 * prepares asynchronously. onPrepared cancels the timer and starts playback, while onError or a
 * timeout resets the player and posts a localised accessibility announcement. An empty URL only
 * posts the announcement.
 */
package com.selnelix.react.rnModule

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.selnelix.react.util.ModuleNameResolver
import com.selnelix.services.ReactModules

@ReactModule(name = "RNAudioPlayer")
class RNAudioPlayerModule(
    private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext),
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

    private var audioPlayer: MediaPlayer? = null
    /**
     * resetTimer clears this field; a timer that has already finished stays set and is restarted
     * by the next preparation.
     */
    private var timer: CountDownTimer? = null

    override fun getName(): String = ModuleNameResolver.resolve(RNAudioPlayerModule::class.java)

    /**
     * The timer is cancelled first so a pending timeout cannot post an announcement after
     * teardown.
     */
    override fun invalidate() {
        resetTimer()
        audioPlayer?.release()
        audioPlayer = null
        super.invalidate()
    }

    fun setUp(audioPlayer: MediaPlayer, timer: CountDownTimer) {
        this.audioPlayer = audioPlayer
        this.timer = timer
    }

    @ReactMethod
    fun play(url: String?) {
        // stop() resets the player in any state, so a player that is still preparing or has
        // finished is reset here too.
        stop()
        prepareAudioPlayer(url)
    }

    @ReactMethod
    fun stop() {
        // Only a playing player is stopped first; reset then returns it to idle, so setDataSource
        // can be called again.
        audioPlayer?.run {
            if (isPlaying) stop()
            reset()
        }
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        resetTimer()
        audioPlayer?.start()
    }

    /**
     * Returning true marks the error as handled, so the player does not also report completion.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        resetTimer()
        resetAudioPlayer()
        postAccessibilityAnnouncement()
        return true
    }

    private fun prepareAudioPlayer(url: String?) {
        url.isNullOrEmpty().also {
            if (it) {
                postAccessibilityAnnouncement()
                return
            }
        }

        // 5000 ms total with a 5000 ms interval, so onTick does no work and onFinish fires once
        // after five seconds unless onPrepared or onError cancels it.
        if (timer == null) timer = setUpTimer(5000, 5000)

        timer?.start()

        if (audioPlayer == null) audioPlayer = MediaPlayer()

        audioPlayer?.run {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )

            // If either call throws, the timer is cancelled and the player reset, but no
            // announcement is posted.
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                resetTimer()
                resetAudioPlayer()
            }

            setOnPreparedListener(this@RNAudioPlayerModule)
            setOnErrorListener(this@RNAudioPlayerModule)
        }
    }

    private fun resetAudioPlayer() {
        audioPlayer?.reset()
    }

    /**
     * onFinish treats an expired timer as a failed preparation: it resets the player and
     * announces.
     */
    fun setUpTimer(millisInFuture: Long, countDownInterval: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                resetAudioPlayer()
                postAccessibilityAnnouncement()
            }
        }
    }

    private fun resetTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Sends the localised label as a TYPE_ANNOUNCEMENT event, and only when the accessibility
     * manager exists and is enabled.
     */
    private fun postAccessibilityAnnouncement() {
        val manager = reactContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        if (manager != null && manager.isEnabled) {
            val accessibilityMessage =
                ReactModules.getLocaliser().getLabel("requestCaptcha.expiration.accessibility.announcement")
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.text.add(accessibilityMessage)
            manager.sendAccessibilityEvent(event)
        }
    }
}
