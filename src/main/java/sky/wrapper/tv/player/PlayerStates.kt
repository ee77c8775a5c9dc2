package sky.wrapper.tv.player

/**
 * The playback states the player controller emits, by ordinal, to the media session and the web app.
 */
enum class PlayerStates {
    Loading,
    Playing,
    Paused,
    Rebuffering,
    Seeking,
    Stopped
}
