/*
 * Shows audio track details: the shared id, codec, secure and bitrate rows of TrackInfoView plus a
 * channel count row, updated only for events of track type 1.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet

/**
 * Debug view for displaying codec specific information
 */
internal class AudioInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TrackInfoView(context, attrs, defStyleAttr, defStyleRes) {

    override fun getTrackType() = 1

    override fun getTitle() = "AUDIO"

    override fun getTrackEntryCount() = 6

    override fun resetEntries() {
        super.resetEntries()
        setChannelsText("-")
        layoutText()
    }

    /**
     * Channels are set before calling super, so super's single layoutText call, which runs only
     * when the type matches, also shows them. A missing "audio_channels" property shows "-".
     */
    override fun onEvent(type: Int, id: String?, codec: String?, secure: Boolean, properties: Map<String, Any>) {
        if (type == 1) {
            val channels = properties["audio_channels"]?.toString() ?: "-"
            setChannelsText(channels)
        }

        super.onEvent(type, id, codec, secure, properties)
    }

    private fun setChannelsText(channels: String) {
        entries[4] = "Channels: $channels"
    }

    private companion object

}
