/*
 * Bundles a session item, its metadata and the addon manager into one value; equality, hashing and
 * text form cover all three fields in declaration order.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonManager

data class SessionAdManagerArgs(
    var sessionItem: SessionItem,
    val sessionMetadata: SessionMetadata,
    val addonManager: AddonManager
) {
    public override fun equals(other: Any?): Boolean {
        // The same reference counts as equal at once; otherwise the other object must be this type
        // and every field must match.
        if (this !== other) {
            if (other !is SessionAdManagerArgs) return false
            if (this.sessionItem != other.sessionItem) return false
            if (this.sessionMetadata != other.sessionMetadata) return false
            if (this.addonManager != other.addonManager) return false
        }
        return true
    }

    /**
     * Because sessionItem can be reassigned, this hash changes with it, so the instance should not
     * be changed while it serves as a hash key.
     */
    override fun hashCode(): Int {
        var result: Int = this.sessionItem.hashCode()
        result = result * 31 + this.sessionMetadata.hashCode()
        result = result * 31 + this.addonManager.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionAdManagerArgs(sessionItem=" + this.sessionItem.toString() + ", sessionMetadata=" + this.sessionMetadata.toString() + ", addonManager=" + this.addonManager.toString() + ')'
    }
}
