/*
 * Implements PlayerService by delegating to the gateway and factories held by a DownloadModule.
 * start keeps the OVP object and configures the gateway with a facade config, the application
 * context and a playback API built from that same OVP object. It then configures DRM on the same
 * gateway.
 */
package com.selnelix.player.core

import android.content.Context
import com.selnelix.corecomponents.util.image.ImagePreloader
import com.selnelix.ovp.OvpPlaybackListener
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.player.contract.PlayerService
import com.selnelix.player.core.config.DownloadModule
import com.selnelix.player.core.config.PlayerConfigFactory
import com.selnelix.player.model.FacadeConfig
import com.selnelix.player.model.FacadeResponse
import com.sky.core.player.sdk.common.Completable
import io.reactivex.Single

class PlayerFacade internal constructor(
    private val module: DownloadModule
) : PlayerService {

    /**
     * Null until start is called.
     */
    private var ovpInstance: OvpPlaybackListener? = null

    override fun createDownloads(
        context: Context,
        enabled: Boolean,
        imageSaver: ImagePreloader
    ) = module.createDownloader(context, enabled, imageSaver)

    /**
     * The same listener receives both outcomes: DRM success as FacadeResponse.create(true), failure
     * as from(false).
     */
    override fun setEventListener(onInitialise: (response: FacadeResponse) -> Unit) =
        with(module.playerGateway) {
            setDrmCallback(
                Completable(
                    { onInitialise(FacadeResponse.create(true)) },
                    { onInitialise(FacadeResponse.create(false)) }
                )
            )
        }

    override fun start(
        applicationContext: Context,
        facadeConfig: FacadeConfig,
        ovpApi: OvpSessionApi
    ) {
        // The OvpSessionApi passed in must also implement OvpPlaybackListener, or this cast throws
        // ClassCastException before any configuration happens.
        this.ovpInstance = ovpApi as OvpPlaybackListener
        with(module.playerGateway) {
            configure(
                PlayerConfigFactory.createFacadeConfig(facadeConfig, applicationContext),
                applicationContext,
                module.createPlaybackApi(ovpApi)
            )
            // The DRM download config is applied only after the main configure call, on the same
            // gateway instance.
            configureDrm(PlayerConfigFactory.downloadConfig())
        }
    }

    override fun reset(): Single<String> = module.playerGateway.initializeSdk()

    override fun init(applicationContext: Context) = module.playerGateway.deactivate()

    override fun release(applicationContext: Context) =
        module.playerGateway.deleteLicence(Completable({}, {}))

    override fun isEnabled() = ovpInstance
}
