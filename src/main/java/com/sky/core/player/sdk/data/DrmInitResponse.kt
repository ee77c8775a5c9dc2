/*
 * Immutable value of a DRM type string, licence token and user ID, none of them nullable.
 */
package com.sky.core.player.sdk.data

data class DrmInitResponse(
        val type: String,
        val licenceToken: String,
        val userId: String
)
