package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import ij.AdBreakListener
import ij.AssetMetadata

class SessionControllerImpl : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    override fun updateAssetMetadata(metadata: AssetMetadata?) {
        // Null metadata is forwarded unchanged.
        dispatchSessionAction(313268, metadata)
    }

    /**
     * The spread operator passes each argument separately rather than as one array.
     */
    override fun dispatch(op: Int, vararg args: Any?): Any? = dispatchSessionAction(op, *args)

    companion object

    data class MaximumBitrate(val maxBitrateBps: Long?, val clearBuffer: Boolean)
}
