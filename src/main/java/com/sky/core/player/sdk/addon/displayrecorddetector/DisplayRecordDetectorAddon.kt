/*
 * Plugs a display-recording guard into the addon session lifecycle by handing each step to an
 * injected DisplayRecordDetectorWrapper. initialise decides whether the addon takes part,
 * sessionWillStart starts the wrapper with the manager delegate, onSessionStarted resets it and
 * sessionDidEnd stops it. The delegate reference is looked up once at construction and shared by
 * these calls.
 */
package com.sky.core.player.sdk.addon.displayrecorddetector

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.di.AddonDiModule
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import java.lang.ref.WeakReference

class DisplayRecordDetectorAddon internal constructor(private val injector: AddonDiModule) :
    Addon {

    /**
     * This is resolved with instanceOrNull, so it is null when the DI module binds no delegate
     * reference; both initialise and sessionWillStart check for that.
     */
    private val delegateRef: WeakReference<out AddonManagerDelegate>? =
        injector.direct.instanceOrNull<WeakReference<AddonManagerDelegate>>()

    override val name: String
        get() = "displayRecordDetector"

    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")

    private val displayRecordDetectorWrapper: DisplayRecordDetectorWrapper by injector.di.instance()

    override fun onSessionStarted(
        contentResponse: PlaybackRequest,
        mediaItem: MediaItem?
    ) {
        displayRecordDetectorWrapper.reset()
    }

    override fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        // Without a delegate the wrapper is never started, which matches initialise refusing the
        // addon.
        delegateRef?.let {
            displayRecordDetectorWrapper.start(it)
        }
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        displayRecordDetectorWrapper.stop()
    }

    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean {
        // Both conditions must hold, and a missing delegate short-circuits before the wrapper is
        // asked.
        return delegateRef != null && displayRecordDetectorWrapper.isSupported()
    }
}
