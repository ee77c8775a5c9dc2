/*
 * Groups session options, metadata and the OVP error callback into one value, with field-by-field
 * equality, hashing and text form.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.exception.OvpException

data class SessionContentManagerArgs(
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val onOvpError: ((OvpException) -> Unit)
) {
    public override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is SessionContentManagerArgs) return false
            if (this.sessionOptions != other.sessionOptions) return false
            if (this.sessionMetadata != other.sessionMetadata) return false
            // The callback is compared by its own equals, which for ordinary lambdas is identity,
            // so two instances built with separately created lambdas are unequal.
            if (this.onOvpError != other.onOvpError) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Field hashes fold as (a*31+b)*31+c, with Int overflow wrapping; for example, hashes 1, 2
        // and 3 give 1026.
        var result: Int = this.sessionOptions.hashCode()
        result = result * 31 + this.sessionMetadata.hashCode()
        result = result * 31 + this.onOvpError.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionContentManagerArgs(sessionOptions=" + this.sessionOptions.toString() + ", sessionMetadata=" + this.sessionMetadata.toString() + ", onOvpError=" + this.onOvpError.toString() + ')'
    }
}
