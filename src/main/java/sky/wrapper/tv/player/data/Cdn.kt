package sky.wrapper.tv.player.data

/**
 * The stream a load request from the web app names.
 */
data class Cdn(
    val url: String
)
