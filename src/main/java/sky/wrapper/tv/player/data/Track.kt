package sky.wrapper.tv.player.data

import com.sky.core.player.sdk.common.AudioChannelType

data class Track(
    val trackId: String,
    val language: String,
    val name: String? = null,
    val audioChannelType: AudioChannelType? = null
) {
    // The channel type is only part of the text when one is set.
    override fun toString(): String {
        val text = "" + trackId + "" + language + "" + name
        val channelType = audioChannelType
        return if (channelType != null) text + "" + channelType else text
    }
}
