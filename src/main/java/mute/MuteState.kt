package mute

/**
 * Whether a session starts muted. Session.Options parcels it by its enum name.
 */
enum class MuteState {
    Muted,
    Unmuted
}
