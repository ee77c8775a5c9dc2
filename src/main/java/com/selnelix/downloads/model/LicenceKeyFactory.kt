package com.selnelix.downloads.model

/**
 * What the DRM needs to activate downloads for a user: the user id and licence token that SPS
 * hands back with a download's protection details.
 */
data class LicenceKeyFactory(val userId: String?, val licenceToken: String?) {

    companion object {
        @JvmStatic
        fun create(userId: String?, licenceToken: String?) = LicenceKeyFactory(userId, licenceToken)
    }
}
