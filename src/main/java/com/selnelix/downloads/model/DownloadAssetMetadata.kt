package com.selnelix.downloads.model

data class DownloadAssetMetadata(
        val assetId: String?,
        val imageUrl: String?,
        val posterUrl: String?,
        val height: Int,
        val width: Int,
        val sourceType: String?,
        val localPath: String?,
        val mimeType: String?,
        val downloadUrl: String?,
        val contentType: String?,
        val completionRatio: Double,
        val statusText: String?,
        val episodeTitle: String?,
        val retryCount: Int,
        val priority: Int,
        val maxBitrate: Int,
        val progress: Int,
        val durationMillis: Long,
        val thumbnailUrl: String?,
        val subtitleLanguage: String?,
        val videoCodec: String?,
        val drmKeyId: String?,
        val audioCodec: String?,
        val audioLanguage: String?,
        val certificateUrl: String?,
        val playbackSpeed: Float,
        val streamUrl: String?,
        val quality: String?,
        val downloadSpeed: Double,
        val estimatedSize: Double,
        val bytesDownloaded: Long,
        val contentId: String? = null,
        val posterArtUrl: String? = null,
        val heroImageUrl: String? = null
) {

    class Builder {
        private var assetId: String? = null
        private var imageUrl: String? = null
        private var posterUrl: String? = null
        private var height: Int = 0
        private var width: Int = 0
        private var sourceType: String? = null
        private var localPath: String? = null
        private var mimeType: String? = null
        private var downloadUrl: String? = null
        private var contentType: String? = null
        private var completionRatio: Double = 0.0
        private var statusText: String? = null
        private var episodeTitle: String? = null
        private var retryCount: Int = 0
        private var priority: Int = 0
        private var maxBitrate: Int = 0
        private var progress: Int = 0
        private var durationMillis: Long = 0L
        private var thumbnailUrl: String? = null
        private var subtitleLanguage: String? = null
        private var videoCodec: String? = null
        private var drmKeyId: String? = null
        private var audioCodec: String? = null
        private var audioLanguage: String? = null
        private var certificateUrl: String? = null
        private var playbackSpeed: Float = 0f
        private var streamUrl: String? = null
        private var quality: String? = null
        private var downloadSpeed: Double = 0.0
        private var estimatedSize: Double = 0.0
        private var bytesDownloaded: Long = 0L
        private var contentId: String? = null
        private var posterArtUrl: String? = null
        private var heroImageUrl: String? = null

        fun assetId(assetId: String?) = apply { this.assetId = assetId }
        fun imageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }
        fun posterUrl(posterUrl: String?) = apply { this.posterUrl = posterUrl }
        fun height(height: Int) = apply { this.height = height }
        fun width(width: Int) = apply { this.width = width }
        fun sourceType(sourceType: String?) = apply { this.sourceType = sourceType }
        fun localPath(localPath: String?) = apply { this.localPath = localPath }
        fun mimeType(mimeType: String?) = apply { this.mimeType = mimeType }
        fun downloadUrl(downloadUrl: String?) = apply { this.downloadUrl = downloadUrl }
        fun contentType(contentType: String?) = apply { this.contentType = contentType }
        fun completionRatio(completionRatio: Double) = apply { this.completionRatio = completionRatio }
        fun statusText(statusText: String?) = apply { this.statusText = statusText }
        fun episodeTitle(episodeTitle: String?) = apply { this.episodeTitle = episodeTitle }
        fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }
        fun priority(priority: Int) = apply { this.priority = priority }
        fun maxBitrate(maxBitrate: Int) = apply { this.maxBitrate = maxBitrate }
        fun progress(progress: Int) = apply { this.progress = progress }
        fun durationMillis(durationMillis: Long) = apply { this.durationMillis = durationMillis }
        fun thumbnailUrl(thumbnailUrl: String?) = apply { this.thumbnailUrl = thumbnailUrl }
        fun subtitleLanguage(subtitleLanguage: String?) = apply { this.subtitleLanguage = subtitleLanguage }
        fun videoCodec(videoCodec: String?) = apply { this.videoCodec = videoCodec }
        fun drmKeyId(drmKeyId: String?) = apply { this.drmKeyId = drmKeyId }
        fun audioCodec(audioCodec: String?) = apply { this.audioCodec = audioCodec }
        fun audioLanguage(audioLanguage: String?) = apply { this.audioLanguage = audioLanguage }
        fun certificateUrl(certificateUrl: String?) = apply { this.certificateUrl = certificateUrl }
        fun playbackSpeed(playbackSpeed: Float) = apply { this.playbackSpeed = playbackSpeed }
        fun streamUrl(streamUrl: String?) = apply { this.streamUrl = streamUrl }
        fun quality(quality: String?) = apply { this.quality = quality }
        fun downloadSpeed(downloadSpeed: Double) = apply { this.downloadSpeed = downloadSpeed }
        fun estimatedSize(estimatedSize: Double) = apply { this.estimatedSize = estimatedSize }
        fun bytesDownloaded(bytesDownloaded: Long) = apply { this.bytesDownloaded = bytesDownloaded }
        fun contentId(contentId: String?) = apply { this.contentId = contentId }
        fun posterArtUrl(posterArtUrl: String?) = apply { this.posterArtUrl = posterArtUrl }
        fun heroImageUrl(heroImageUrl: String?) = apply { this.heroImageUrl = heroImageUrl }

        fun build() = DownloadAssetMetadata(assetId, imageUrl, posterUrl, height, width, sourceType, localPath, mimeType, downloadUrl, contentType, completionRatio, statusText, episodeTitle, retryCount, priority, maxBitrate, progress, durationMillis, thumbnailUrl, subtitleLanguage, videoCodec, drmKeyId, audioCodec, audioLanguage, certificateUrl, playbackSpeed, streamUrl, quality, downloadSpeed, estimatedSize, bytesDownloaded, contentId, posterArtUrl, heroImageUrl)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
