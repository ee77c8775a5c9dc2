/*
 * Holds one downloaded asset's descriptive metadata, together with a mutable Builder that Java
 * callers reach through the static builder method. Several Builder setters forward to another
 * setter, so one call can fill two fields, and the factory-style names write fields with other
 * names. build passes every builder field to the constructor by position. The fields position,
 * price and name stay in the builder and never reach the built object. Two properties, imageRatio
 * and classification, are computed from stored fields on every read.
 */
package com.selnelix.downloads.model

/**
 * The first thirty parameters have no defaults, so Kotlin callers must pass them all. equals,
 * hashCode and copy cover the constructor properties only, not imageRatio or classification. The
 * ratio is computed in Double, so large sizes cannot overflow Int. A 720 by 1280 portrait asset
 * gives 1280*16/(720*9), about 3.16.
 */
data class DownloadAssetMetadata(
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
        val title: String? = null,
        val seriesTitle: String? = "",
        val seasonNumber: Int = -1,
        val episodeNumber: Int = -1,
        val channelName: String? = null,
        val category: String? = null,
        val sectionPath: String? = null,
        val certificate: String? = null,
        val ageRating: String? = null,
        val endpoint: String? = null,
        val seriesEndpoint: String? = null,
        val seriesUuid: String? = null,
        val synopsis: String? = null,
        val directors: String? = null,
        val cast: String? = null,
        val genres: String? = null,
        val yearOfRelease: String? = null,
        val starRating: Double = 0.0,
        val startOfCredits: Double = 0.0,
        val startTime: Double = 0.0,
        val duration: Long = 0L,
        val fileSize: Long = 0L,
        val playerTitle: String? = null,
        val backgroundUrl: String? = null,
        val imagePath: String? = null,
        val landscapeUrl: String? = null,
        val portraitUrl: String? = null,
        val channelLogoUrl: String? = null,
        val channelLogoImageUrlDark: String? = null,
        val channelLogoImageUrlLight: String? = null,
        val channelImageUrlAlt: String? = null,
        val primaryColor: Int = 0,
        val secondaryColor: Int = 0,
        val tertiaryColor: Int = 0
) {

    /**
     * The ratio the kids grid tile scales its 16:9 image frame by: the asset's height over the
     * height of a 16:9 frame of its width (1.0 for a 16:9 asset); 0 while the width is unknown.
     */
    val imageRatio: Double
        get() = if (width == 0) 0.0 else height * 16.0 / (width * 9.0)

    /**
     * The category under the name the details page's converter and the player's mapper use: the
     * whitelists, the kids checks and the download record read it as category.
     */
    val classification: String?
        get() = category

    // Every setter returns the same builder, so calls chain. build does not reset anything, so a
    // builder can produce several instances and carries its values into the next one. Fields that
    // have constructor defaults start at those defaults; the rest start at 0 or null.
    class Builder {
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
        private var title: String? = null
        // Empty, not null, for a programme: the notifications and JS's list tell a programme by its empty series title.
        private var seriesTitle: String? = ""
        /**
         * -1 rather than 0, matching the constructor default, so a read-back 0 means a number was
         * actually set.
         */
        private var seasonNumber: Int = -1
        private var episodeNumber: Int = -1
        private var channelName: String? = null
        private var category: String? = null
        private var sectionPath: String? = null
        private var certificate: String? = null
        private var ageRating: String? = null
        private var endpoint: String? = null
        private var seriesEndpoint: String? = null
        private var seriesUuid: String? = null
        private var synopsis: String? = null
        private var directors: String? = null
        private var cast: String? = null
        private var genres: String? = null
        private var yearOfRelease: String? = null
        private var starRating: Double = 0.0
        private var startOfCredits: Double = 0.0
        private var startTime: Double = 0.0
        private var duration: Long = 0L
        private var fileSize: Long = 0L
        private var playerTitle: String? = null
        private var backgroundUrl: String? = null
        private var imagePath: String? = null
        private var landscapeUrl: String? = null
        private var portraitUrl: String? = null
        private var channelLogoUrl: String? = null
        private var channelLogoImageUrlDark: String? = null
        private var channelLogoImageUrlLight: String? = null
        private var channelImageUrlAlt: String? = null
        private var primaryColor: Int = 0
        private var secondaryColor: Int = 0
        private var tertiaryColor: Int = 0
        // Kept by the builder only: neither the download record nor its readers have a place for them.
        private var position: Long = 0L
        private var price: Double = 0.0
        private var name: String? = null

        // One value under two names each: the pages set the landscape and portrait URLs, the download record keeps them as the image and poster URLs.
        fun imageUrl(imageUrl: String?) = landscapeUrl(imageUrl)
        fun posterUrl(posterUrl: String?) = portraitUrl(posterUrl)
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
        // One value under two names: the pages set it as the certificate, the download record keeps it as the certificate URL.
        fun certificateUrl(certificateUrl: String?) = certificate(certificateUrl)
        fun playbackSpeed(playbackSpeed: Float) = apply { this.playbackSpeed = playbackSpeed }
        fun streamUrl(streamUrl: String?) = apply { this.streamUrl = streamUrl }
        fun quality(quality: String?) = apply { this.quality = quality }
        fun downloadSpeed(downloadSpeed: Double) = apply { this.downloadSpeed = downloadSpeed }
        fun estimatedSize(estimatedSize: Double) = apply { this.estimatedSize = estimatedSize }
        fun bytesDownloaded(bytesDownloaded: Long) = apply { this.bytesDownloaded = bytesDownloaded }
        fun contentId(contentId: String?) = apply { this.contentId = contentId }
        fun title(title: String?) = apply { this.title = title }
        fun seriesTitle(seriesTitle: String?) = apply { this.seriesTitle = seriesTitle }
        fun seasonNumber(seasonNumber: Int) = apply { this.seasonNumber = seasonNumber }
        fun episodeNumber(episodeNumber: Int) = apply { this.episodeNumber = episodeNumber }
        fun channelName(channelName: String?) = apply { this.channelName = channelName }
        fun category(category: String?) = apply { this.category = category }
        /**
         * Writes the same field as category, so a value set under either name is read back under
         * both: getCategory and the classification property agree.
         */
        fun classification(classification: String?) = category(classification)
        fun sectionPath(sectionPath: String?) = apply { this.sectionPath = sectionPath }
        /**
         * Writes certificate and certificateUrl together, so whichever of certificate or
         * certificateUrl is called last decides both fields; the two cannot be given different
         * values.
         */
        fun certificate(certificate: String?) = apply { this.certificate = certificate; this.certificateUrl = certificate }
        fun ageRating(ageRating: String?) = apply { this.ageRating = ageRating }
        fun endpoint(endpoint: String?) = apply { this.endpoint = endpoint }
        fun seriesEndpoint(seriesEndpoint: String?) = apply { this.seriesEndpoint = seriesEndpoint }
        fun seriesUuid(seriesUuid: String?) = apply { this.seriesUuid = seriesUuid }
        fun synopsis(synopsis: String?) = apply { this.synopsis = synopsis }
        fun directors(directors: String?) = apply { this.directors = directors }
        fun cast(cast: String?) = apply { this.cast = cast }
        fun genres(genres: String?) = apply { this.genres = genres }
        fun yearOfRelease(yearOfRelease: String?) = apply { this.yearOfRelease = yearOfRelease }
        fun starRating(starRating: Double) = apply { this.starRating = starRating }
        fun startOfCredits(startOfCredits: Double) = apply { this.startOfCredits = startOfCredits }
        fun startTime(startTime: Double) = apply { this.startTime = startTime }
        fun duration(duration: Long) = apply { this.duration = duration }
        fun fileSize(fileSize: Long) = apply { this.fileSize = fileSize }
        fun playerTitle(playerTitle: String?) = apply { this.playerTitle = playerTitle }
        fun backgroundUrl(backgroundUrl: String?) = apply { this.backgroundUrl = backgroundUrl }
        fun imagePath(imagePath: String?) = apply { this.imagePath = imagePath }
        /**
         * Writes landscapeUrl and imageUrl together. The last call to imageUrl or landscapeUrl
         * wins for both fields.
         */
        fun landscapeUrl(landscapeUrl: String?) = apply { this.landscapeUrl = landscapeUrl; this.imageUrl = landscapeUrl }
        /**
         * Same pairing for portraitUrl and posterUrl: the last call to posterUrl or portraitUrl
         * sets both fields.
         */
        fun portraitUrl(portraitUrl: String?) = apply { this.portraitUrl = portraitUrl; this.posterUrl = portraitUrl }
        fun channelLogoUrl(channelLogoUrl: String?) = apply { this.channelLogoUrl = channelLogoUrl }
        fun channelLogoImageUrlDark(channelLogoImageUrlDark: String?) = apply { this.channelLogoImageUrlDark = channelLogoImageUrlDark }
        fun channelLogoImageUrlLight(channelLogoImageUrlLight: String?) = apply { this.channelLogoImageUrlLight = channelLogoImageUrlLight }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        fun primaryColor(primaryColor: Int) = apply { this.primaryColor = primaryColor }
        fun secondaryColor(secondaryColor: Int) = apply { this.secondaryColor = secondaryColor }
        fun tertiaryColor(tertiaryColor: Int) = apply { this.tertiaryColor = tertiaryColor }
        // The names the download factories set, each for the value that an item's field of that name holds.
        fun subtitle(subtitle: String?) = seriesTitle(subtitle)
        fun slug(slug: String?) = contentId(slug)
        /**
         * rightsCode, classification and category all write the one category field, and the last
         * call wins. That field is what DownloadsListPresenter compares against its whitelists and
         * kids whitelist.
         */
        fun rightsCode(rightsCode: String?) = classification(rightsCode)
        fun type(type: String?) = contentType(type)
        fun availabilityText(availabilityText: String?) = yearOfRelease(availabilityText)
        fun id(id: String?) = title(id)
        fun releaseDate(releaseDate: String?) = seriesUuid(releaseDate)
        fun name(name: String?) = apply { this.name = name }
        /**
         * sequence and seasonNumber share one field, so the later call overwrites the earlier one.
         */
        fun sequence(sequence: Int) = seasonNumber(sequence)
        fun episodeSubtitle(episodeSubtitle: String?) = playerTitle(episodeSubtitle)
        fun ratingScore(ratingScore: Double) = startOfCredits(ratingScore)
        fun position(position: Long) = apply { this.position = position }
        fun price(price: Double) = apply { this.price = price }

        /**
         * Arguments follow the constructor's order by position. A field added to the data class
         * must go in at the same place here. Many neighbouring parameters share a type such as
         * String? or Double, so an argument in the wrong slot still compiles.
         */
        fun build() = DownloadAssetMetadata(imageUrl, posterUrl, height, width, sourceType, localPath, mimeType, downloadUrl, contentType, completionRatio, statusText, episodeTitle, retryCount, priority, maxBitrate, progress, durationMillis, thumbnailUrl, subtitleLanguage, videoCodec, drmKeyId, audioCodec, audioLanguage, certificateUrl, playbackSpeed, streamUrl, quality, downloadSpeed, estimatedSize, bytesDownloaded, contentId, title, seriesTitle, seasonNumber, episodeNumber, channelName, category, sectionPath, certificate, ageRating, endpoint, seriesEndpoint, seriesUuid, synopsis, directors, cast, genres, yearOfRelease, starRating, startOfCredits, startTime, duration, fileSize, playerTitle, backgroundUrl, imagePath, landscapeUrl, portraitUrl, channelLogoUrl, channelLogoImageUrlDark, channelLogoImageUrlLight, channelImageUrlAlt, primaryColor, secondaryColor, tertiaryColor)
    }

    // @JvmStatic lets Java code call DownloadAssetMetadata.builder() directly instead of going
    // through Companion.
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
