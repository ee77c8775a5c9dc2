package sky.wrapper.tv.player.data

/**
 * The app-specific part of a load request from the web app: where the player sits on screen and
 * what to report about the asset.
 */
data class CustomData(
    val playoutRect: PlayoutRect? = null,
    val nativeReporting: NativeReporting? = null
)
