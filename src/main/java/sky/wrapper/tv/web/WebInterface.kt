/*
 * Bridges a JavaScript page in a WebView to native player, device and app controls. The page calls
 * the @JavascriptInterface methods, which run on the WebView's bridge thread rather than the UI
 * thread. Getters answer straight away with Build fields, controller state or JSON built with
 * Gson. Player commands parse their string arguments on the calling thread, then hand the
 * controller call to executeRunnable, which posts it to the main looper. The owning screen feeds
 * in state through setAppInForeground and updateLoginCallback, and that state decides whether
 * loads and login broadcasts take effect.
 */
package sky.wrapper.tv.web

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.core.util.Pair

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.sky.clientlib.deeplink.amazon.BroadcastCapabilities
import com.sky.core.player.sdk.subtitles.SubtitleAppearance

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

import java.lang.reflect.Type
import java.util.ArrayList

import sky.wrapper.tv.AdInfoProvider
import sky.wrapper.tv.player.PlayerController
import sky.wrapper.tv.player.data.CTVNativeLoadData
import sky.wrapper.tv.player.data.PlayoutRect
import sky.wrapper.tv.update.UpdateController

class WebInterface(
    val activity: Activity,
    private val webController: WebController,
    private val playerController: PlayerController,
) {

    /**
     * TRACK_SEPARATOR is passed to split as a regex pattern, so any regex metacharacters in it are
     * read as pattern syntax rather than literal text.
     */
    companion object {
        const val TRACK_SEPARATOR = ""
        val TAG = ""
    }

    /**
     * Stays null until updateLoginCallback is called. While it is null, setLoginStatus neither
     * broadcasts nor reports anything.
     */
    private var loginCallback: ((hasLogin:Boolean) -> Unit)?  = null
    /**
     * Registering the custom deserializer means every gson.fromJson to SubtitleAppearance in this
     * class goes through SubtitleAppearanceDeSerializer instead of reflection.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(SubtitleAppearance::class.java, SubtitleAppearanceDeSerializer())
        .create()

    /**
     * Written by setAppInForeground and read inside load's posted runnable, so the value that
     * counts is the one at run time on the main thread, not at call time.
     */
    private var isAppInForeground = true

    @JavascriptInterface
    @JvmOverloads
    fun setLoginStatus(hasLogin: Boolean, loginPayload: String? = "") {
        loginCallback?.let { callback ->
            if (loginPayload.isNullOrBlank()){

                BroadcastCapabilities.broadcastCapabilities(activity, Intent(), hasLogin);
            }else{
                val listType: Type = ArrayList::class.java
                val carrierMappings = GsonBuilder().create().fromJson<ArrayList<String>>(loginPayload, listType)
                BroadcastCapabilities.broadcastCapabilities(activity, Intent(), hasLogin, carrierMappings);
            }
            callback(hasLogin)

        }
    }

    /**
     * Builds a new Handler on the activity's main looper for each call, so posted player commands
     * run on the UI thread in the order they were posted.
     */
    private fun executeRunnable(runnable: Runnable) {
        val mainHandler = Handler(activity.mainLooper)
        mainHandler.post(runnable)
    }

    /**
     * Turns a track string into a (group, track) pair. With the separator, the first two pieces
     * become group and track. Without it, the whole string is the track and the group stays 0.
     */
    private fun getParsedTracks(trackStringItem: String): Pair<Int, Int> {

        val separator = TRACK_SEPARATOR
        var group = 0
        var track = 0

        // Parse errors are swallowed, so whatever was set before the failure remains. If group
        // parses and track does not, the pair is (group, 0). If the string is not numeric at all,
        // the pair is (0, 0).
        try {
            if (trackStringItem.contains(separator)) {
                val elements = trackStringItem.split(separator.toRegex()).toTypedArray()

                group = elements[0].toInt()
                track = elements[1].toInt()
            } else {
                track = trackStringItem.toInt()
            }
        }catch (e: Exception){ }

        return Pair(group, track)
    }


    @JavascriptInterface
    fun getApplicationId(): String {
        return ""
    }

    @JavascriptInterface
    fun getAdvertisingInfo(): String {
        return AdInfoProvider.createAdInfoJSON(activity, gson)
    }

    @JavascriptInterface
    fun getDeviceId(): String {
        // Newer than N_MR1 (API 25) means Oreo and later, where the id is read from
        // Settings.Secure. Older devices get Build.BRAND joined to Build.SERIAL.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return Settings.Secure.getString(
                activity.contentResolver,
                ""
            )
        }
        return Build.BRAND + "" + Build.SERIAL
    }

    @JavascriptInterface
    fun getDeviceInfo(): String {
        val deviceInfo = DeviceInfo()
        deviceInfo.deviceVersion = Build.DEVICE
        deviceInfo.deviceBrand = Build.BRAND
        deviceInfo.deviceModel = Build.MODEL
        deviceInfo.deviceFullModel = Build.MODEL
        deviceInfo.deviceManufacturer = Build.MANUFACTURER
        deviceInfo.uniqueDeviceId = getDeviceId()
        deviceInfo.containerVersion =  ""
        deviceInfo.versionCoreSDK =  ""
        deviceInfo.deviceFullVersion = Build.PRODUCT
        deviceInfo.isFire = isFire()
        // Serialised with a plain Gson instance rather than the configured one; both model fields
        // carry Build.MODEL.
        return Gson().toJson(deviceInfo)
    }

    @JavascriptInterface
    fun getVersion(): String {
        return ""
    }

    @JavascriptInterface
    fun getBrand(): String {
        return Build.BRAND
    }

    @JavascriptInterface
    fun getDevice(): String {
        return Build.DEVICE
    }

    @JavascriptInterface
    fun getModel(): String {
        return Build.MODEL
    }

    @JavascriptInterface
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    @JavascriptInterface
    fun getLaunchSource(): String? {
        val deep = webController.launchSource
        return deep;
    }


    @JavascriptInterface
    fun getDeeplinkParam(): String? {
        return webController.deeplinkParam
    }

    @JavascriptInterface
    fun getFullScreenPlayoutRect(): String {
        // Runs on the bridge thread, not posted, so the controller is read from that thread.
        return gson.toJson(playerController.getFullScreenPlayout())
    }

    @JavascriptInterface
    fun exitApplication() {
        webController.exitApplication()
    }

    @JavascriptInterface
    fun isFire(): Boolean = webController.isFire()

    @JavascriptInterface
    fun setTunnelMode(size: String) {
        // Tunnel mode requests are only logged.
        Log.d(TAG, "" + size)
    }

    @JavascriptInterface
    fun setCallback(callback: String?) {
        webController.setCallback(callback)
    }

    @JavascriptInterface
    fun pause() {
        executeRunnable {
            playerController.pause()
        }
    }

    @JavascriptInterface
    fun play() {
        executeRunnable {
            playerController.play()
        }
    }

    @JavascriptInterface
    fun stop() {
        executeRunnable {
            playerController.stop()
        }
    }

    @JavascriptInterface
    fun seek(time: Float) {
        executeRunnable {
            // The float is scaled by 1000 and truncated toward zero, so 2.5 becomes 2500 and
            // 0.0019 becomes 1.
            playerController.seekTo( (time * 1000L).toLong() )
        }
    }


    @JavascriptInterface
    fun setPlayoutRect(rect: String) {
        executeRunnable {
            playerController.setPlayoutRect(gson.fromJson(rect, PlayoutRect::class.java))
        }
    }

    @JavascriptInterface
    fun endedNonLinearAd(adId: String) {
        Log.d(TAG, "" + adId)
        // Parsing happens before posting, so invalid JSON throws back to the page and nothing
        // reaches the player. The same holds for shownNonLinearAd and consumeNonLinearAd.
        val noLinearAd = gson.fromJson(adId, NonLinearAdData::class.java)

        executeRunnable {
            playerController.endedNonLinearAd(noLinearAd)
        }
    }

    @JavascriptInterface
    fun shownNonLinearAd(adId: String) {
        Log.d(TAG, "" + adId)
        val noLinearAd = gson.fromJson(adId, NonLinearAdData::class.java)

        executeRunnable {
            playerController.shownNonLinearAd(noLinearAd)
        }

    }

    @JavascriptInterface
    fun consumeNonLinearAd(adId: String) {
        Log.d(TAG, "" + adId)
        val noLinearAd = gson.fromJson(adId, NonLinearAdData::class.java)

        executeRunnable {
            playerController.consumeNonLinearAd(noLinearAd)
        }

    }

    @JavascriptInterface
    fun load(d: String) {
        Log.d(TAG, "" + d)
        val data = gson.fromJson(d, CTVNativeLoadData::class.java)
        executeRunnable {
            // A load posted while the app is in the background is dropped entirely, including its
            // playout rect.
            if (isAppInForeground){
                playerController.load(data)
                val playoutRect: PlayoutRect? = data.custom?.playoutRect
                // The optional rect in the load data is applied only after load, so it sizes the
                // freshly loaded content.
                if (playoutRect != null){
                    playerController.setPlayoutRect(playoutRect)
                }
            }
        }
    }

    @JavascriptInterface
    fun dismissSplashScreen() {
        executeRunnable{
            webController.dismissSplashScreen()
        }
    }


    @JavascriptInterface
    fun showUpdatePrompt() {
        // Creates a new UpdateController for each call and runs it directly on the bridge thread.
        UpdateController(activity).showUpdatePrompt()
    }

    @JavascriptInterface
    fun setMinimumBitrate(bitrate: Long) {
        // The minimum bitrate is not applied to the player.
    }

    @JavascriptInterface
    fun setMaximumBitrate(bitrate: Long) {
        executeRunnable {
            playerController.setMaximumBitrate(bitrate)
        }
    }

    @JavascriptInterface
    fun setMute(isMute: Boolean) {
        executeRunnable{
            playerController.setMute(isMute)
        }
    }

    @JavascriptInterface
    fun setAudioTrack(trackString: String) {
        Log.d(TAG, "" + trackString)
        // Track strings go through getParsedTracks, so a malformed string selects group 0 and
        // track 0 rather than failing.
        val tracks = getParsedTracks(trackString)
        executeRunnable{
            playerController.setAudioTrack(tracks.first, tracks.second)
        }
    }

    @JavascriptInterface
    fun setTextTrack(trackString: String) {
        Log.d(TAG, "" + trackString)
        val tracks = getParsedTracks(trackString)
        executeRunnable{
            playerController.setTextTrack(tracks.first, tracks.second)
        }
    }



    @JavascriptInterface
    fun setSubtitleAppearance(style: String) {
        Log.d(TAG, "" + style)

        var subtitleAppearance: SubtitleAppearance
        try {
            subtitleAppearance = gson.fromJson(style, SubtitleAppearance::class.java)
        } catch (e: RuntimeException) {
            // Malformed JSON or a missing or unknown colour: fall back to the default appearance
            subtitleAppearance = SubtitleAppearance()
        }
        executeRunnable{
            playerController.setSubtitleAppearance(subtitleAppearance)
            // The view is refreshed after the new appearance is set, so the change shows without
            // waiting for the next cue.
            playerController.refreshPlayerView(0.0)
        }
    }

    @JavascriptInterface
    fun disableSubtitles() {
        executeRunnable{
            playerController.disableSubtitles()
        }
    }

    /**
     * Called by the hosting screen as it moves to or from the foreground; load consults it.
     */
    fun setAppInForeground(isInForeground: Boolean) {
        this.isAppInForeground = isInForeground
    }

    /**
     * Replaces any earlier callback; only the latest one is invoked by setLoginStatus.
     */
    fun updateLoginCallback(callback: (hasLogin:Boolean) -> Unit){
        loginCallback = callback
    }

    inner class SubtitleAppearanceDeSerializer: JsonDeserializer<SubtitleAppearance> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SubtitleAppearance? {
            // A null element gives null, and a non-object element makes asJsonObject throw.
            // Arguments are positional. Missing numeric fields become null, or 0 where an elvis
            // default is given. A missing source falls back to Default, but an unrecognised name
            // makes valueOf throw. The final flag defaults to true, and toBoolean yields true only
            // for the text "true" in any case. An absent or unknown colour makes Color.parseColor
            // throw, which setSubtitleAppearance catches.
            return json?.asJsonObject?.let { jsonObject ->

                SubtitleAppearance(
                    Color.parseColor(jsonObject.get("")?.asString),
                    Color.parseColor(jsonObject.get("")?.asString),
                    null,
                    jsonObject.get("")?.asString,
                    jsonObject.get("")?.asString?.let { Typeface.create(it, Typeface.NORMAL) },
                    jsonObject.get("")?.asString?.toFloatOrNull(),
                    jsonObject.get("")?.asString?.toIntOrNull(),
                    jsonObject.get("")?.asString?.toIntOrNull() ?: 0,
                    jsonObject.get("")?.asString?.toIntOrNull() ?: 0,
                    0,
                    null,
                    jsonObject.get("")?.asString?.let { SubtitleAppearance.AppearanceSource.valueOf(it) }
                        ?: run { SubtitleAppearance.AppearanceSource.Default },
                    jsonObject.get("")?.asString?.toBoolean() ?: true
                )
            }
        }
    }
}
