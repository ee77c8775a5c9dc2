package com.sky.core.player.sdk.common

/**
 * The stage of a session that an error code names (ErrorCodeBuilder): the OVP playout request, the
 * player engine item, or the advertising service that was set up.
 */
enum class SessionStateCode(val code: String) {
    OVP("OVP"),
    PlayerEngineItem("PEI"),
    FW("FW"),
    MediaTailor("MT"),
    VelnoDex("VDX"),
}
