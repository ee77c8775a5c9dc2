/*
 * Ties the player session lifecycle to external display detection. When the wrapper reports a
 * connection change, it asks the addon manager delegate to perform the configured action. The
 * wrapper is fetched lazily from the Kodein container. The delegate reference is resolved once, at
 * construction. sessionWillStart registers this addon as the wrapper's callback, onSessionStarted
 * requests a check, and sessionDidEnd calls activate.
 */
package com.sky.core.player.sdk.addon.externalDisplay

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

class ExternalDisplayAddon(private val externalDisplayConfiguration: ExternalDisplayConfiguration, injector: AddonDiModule) : Addon,
    ExternalDisplayCallback {

    override val name: String
        get() = "externalDisplayAddon"

    private val externalDisplayWrapper: ExternalDisplayWrapper by injector.di.instance()

    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")

    /**
     * instanceOrNull returns null when no binding exists. In that case initialise fails and no
     * action can be delivered.
     */
    private var delegateRef: WeakReference<out AddonManagerDelegate>? =
        injector.di.direct.instanceOrNull<WeakReference<AddonManagerDelegate>>()

    /**
     * Returns false only when no delegate reference was bound; the session type, options and
     * client data are ignored.
     */
    override fun initialise(sessionType: ContentType, sessionOptions: CommonSessionOptions?, clientData: ClientData?): Boolean =
        delegateRef != null

    /**
     * Over one session: start listening when it starts, check the displays once the playout
     * response is in, release the listeners when it ends.
     */
    override fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) {
        externalDisplayWrapper.checkForExternalDisplay()
    }

    override fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        externalDisplayWrapper.start(this)
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        externalDisplayWrapper.activate()
    }

    override fun onDisplayConnected() {
        // With the default configuration this becomes Stop(ExternalDisplayDetected). Nothing
        // happens if there is no enter action or if the weakly held delegate has been collected.
        externalDisplayConfiguration.action.getEnterAction()?.let { action ->
            delegateRef?.get()?.performAction(action)
        }
    }

    override fun onDisplayDisconnected() {
        // The default detected action has no exit action, so by default a disconnect does nothing.
        externalDisplayConfiguration.action.getExitAction()?.let { action ->
            delegateRef?.get()?.performAction(action)
        }
    }
}
