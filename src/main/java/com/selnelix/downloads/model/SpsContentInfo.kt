/*
 * Carries the SPS details of one download: asset and transaction ids, licence token and stream
 * URL, all nullable. Java callers chain the Builder's setters, each of which returns the same
 * Builder, and then call build; unset fields stay null.
 */
package com.selnelix.downloads.model

data class SpsContentInfo(
        val assetId: String?,
        val transactionId: String?,
        val licenceToken: String?,
        val streamUrl: String?
) {

    class Builder {
        private var assetId: String? = null
        private var transactionId: String? = null
        private var licenceToken: String? = null
        private var streamUrl: String? = null

        fun assetId(assetId: String?) = apply { this.assetId = assetId }
        fun transactionId(transactionId: String?) = apply { this.transactionId = transactionId }
        fun licenceToken(licenceToken: String?) = apply { this.licenceToken = licenceToken }
        fun streamUrl(streamUrl: String?) = apply { this.streamUrl = streamUrl }

        fun build() = SpsContentInfo(assetId, transactionId, licenceToken, streamUrl)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
