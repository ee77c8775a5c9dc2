package com.sky.core.player.sdk.util

/**
 * HDCP levels as MediaDrm reports them; [hwValue] is the "hdcpLevel" property string that devices
 * before API 28 give.
 */
enum class HdcpLevel(val hwValue: String) {
    HDCP_LEVEL_UNKNOWN(""),
    HDCP_NONE("Unprotected"),
    HDCP_V1("HDCP-1.x"),
    HDCP_V2("HDCP-2.0"),
    HDCP_V2_1("HDCP-2.1"),
    HDCP_V2_2("HDCP-2.2"),
    HDCP_V2_3("HDCP-2.3"),
    HDCP_NO_DIGITAL_OUTPUT("Disconnected"),
}
