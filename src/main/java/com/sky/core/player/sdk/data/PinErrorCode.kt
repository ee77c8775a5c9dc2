/*
 * Maps error-code names to PIN failure reasons, looked up by exact case-sensitive name; unknown or
 * null names give null.
 */
package com.sky.core.player.sdk.data

public enum class PinErrorCode(public val reason: PinErrorReason) {
    OVP_00019(PinErrorReason.PIN_REQUIRED),
    OVP_00020(PinErrorReason.PIN_INVALID),
    OVP_00101(PinErrorReason.PIN_SERVICE_DOWN);

    public companion object {
        public fun fromName(name: String?): PinErrorCode? {
            return PinErrorCode.values().firstOrNull { it.name == name }
        }
    }
}
