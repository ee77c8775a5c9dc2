package com.selnelix.downloads.converters;

import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.LicenceKeyFactory;
import com.selnelix.downloads.model.SpsContentInfo;
import com.selnelix.downloads.model.SpsDownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadMetadata;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;

public class DownloadMapper {

    /**
     * Builds the params for a new download. SPS info comes from the response's protection payload,
     * transaction id and best endpoint, and the activation key comes from the user id and licence
     * token. The metadata is kept, or copied with a size filled in. A null protection payload
     * fails here with NullPointerException.
     */
    public static SpsDownloadParams buildDownloadRecord(final DownloadAssetMetadata metadata,
                                                        final SpsInitDLResponsePayload response,
                                                        long downloadSize) {
        SpsBaseProtectionPayload protection = response.getProtection();
        final String userId = protection.getUserId();
        // The licence token is used twice: in the SPS info saved with the download and in the
        // activation params built below.
        final String licenceToken = protection.getLicenceToken();
        String streamUrl = selectStreamUrl(response);
        SpsContentInfo spsData = SpsContentInfo.builder()
                .assetId(protection.getAssetId())
                .streamUrl(streamUrl)
                .transactionId(response.getTransactionId())
                .licenceToken(licenceToken)
                .build();

        DownloadContentInfo info;

        // The comparison is exact, so only a size of exactly zero is replaced. With estimatedSize
        // 0.0 and downloadSize 5000 the copy carries 5000; with estimatedSize 1200 the metadata is
        // used as is and downloadSize is ignored.
        if (metadata.getEstimatedSize() == 0.0d) {
            // A field-by-field copy with only estimatedSize changed. A field added to
            // DownloadAssetMetadata but not listed here keeps its builder default in this branch,
            // while the other branch keeps its value.
            DownloadAssetMetadata newMetadata = DownloadAssetMetadata.builder()
                    .contentId(metadata.getContentId())
                    .imageUrl(metadata.getImageUrl())
                    .posterUrl(metadata.getPosterUrl())
                    .height(metadata.getHeight())
                    .width(metadata.getWidth())
                    .sourceType(metadata.getSourceType())
                    .localPath(metadata.getLocalPath())
                    .mimeType(metadata.getMimeType())
                    .downloadUrl(metadata.getDownloadUrl())
                    .contentType(metadata.getContentType())
                    .completionRatio(metadata.getCompletionRatio())
                    .statusText(metadata.getStatusText())
                    .episodeTitle(metadata.getEpisodeTitle())
                    .retryCount(metadata.getRetryCount())
                    .priority(metadata.getPriority())
                    .maxBitrate(metadata.getMaxBitrate())
                    .progress(metadata.getProgress())
                    .durationMillis(metadata.getDurationMillis())
                    .thumbnailUrl(metadata.getThumbnailUrl())
                    .subtitleLanguage(metadata.getSubtitleLanguage())
                    .videoCodec(metadata.getVideoCodec())
                    .drmKeyId(metadata.getDrmKeyId())
                    .audioCodec(metadata.getAudioCodec())
                    .audioLanguage(metadata.getAudioLanguage())
                    .certificateUrl(metadata.getCertificateUrl())
                    .playbackSpeed(metadata.getPlaybackSpeed())
                    .streamUrl(metadata.getStreamUrl())
                    .quality(metadata.getQuality())
                    .downloadSpeed(metadata.getDownloadSpeed())
                    .estimatedSize(downloadSize)
                    .bytesDownloaded(metadata.getBytesDownloaded())
                    .title(metadata.getTitle())
                    .seriesTitle(metadata.getSeriesTitle())
                    .seasonNumber(metadata.getSeasonNumber())
                    .episodeNumber(metadata.getEpisodeNumber())
                    .channelName(metadata.getChannelName())
                    .category(metadata.getCategory())
                    .sectionPath(metadata.getSectionPath())
                    .ageRating(metadata.getAgeRating())
                    .endpoint(metadata.getEndpoint())
                    .seriesEndpoint(metadata.getSeriesEndpoint())
                    .seriesUuid(metadata.getSeriesUuid())
                    .synopsis(metadata.getSynopsis())
                    .directors(metadata.getDirectors())
                    .cast(metadata.getCast())
                    .genres(metadata.getGenres())
                    .yearOfRelease(metadata.getYearOfRelease())
                    .starRating(metadata.getStarRating())
                    .startOfCredits(metadata.getStartOfCredits())
                    .startTime(metadata.getStartTime())
                    .duration(metadata.getDuration())
                    .fileSize(metadata.getFileSize())
                    .playerTitle(metadata.getPlayerTitle())
                    .backgroundUrl(metadata.getBackgroundUrl())
                    .imagePath(metadata.getImagePath())
                    .channelLogoUrl(metadata.getChannelLogoUrl())
                    .channelLogoImageUrlDark(metadata.getChannelLogoImageUrlDark())
                    .channelLogoImageUrlLight(metadata.getChannelLogoImageUrlLight())
                    .channelImageUrlAlt(metadata.getChannelImageUrlAlt())
                    .primaryColor(metadata.getPrimaryColor())
                    .secondaryColor(metadata.getSecondaryColor())
                    .tertiaryColor(metadata.getTertiaryColor())
                    .build();
            // Both branches mark the content as not playing and attach no DRM info; only the
            // metadata differs.
            info = DownloadContentInfo.builder().metadata(newMetadata).spsContentInfo(spsData).isPlaying(false).build();
        } else {
            info = DownloadContentInfo.builder().metadata(metadata).spsContentInfo(spsData).isPlaying(false).build();
        }
        return SpsDownloadParams.builder()
                .setActivationParams(LicenceKeyFactory.create(userId, licenceToken))
                .setDownloadContentInfo(info)
                .build();
    }

    public static DownloadParams toDownloadParams(DownloadContentInfo info) {
        SpsContentInfo spsParams = info.getSpsContentInfo();
        // Without SPS info there is no stream URL, licence token or ids to pass on. This fails
        // with a DownloadException coded ERROR_THROWN_SPS_PARAMS_NULL instead of a
        // NullPointerException further down.
        if (spsParams == null) {
            throw DownloadException.create(DownloadErrorCode.ERROR_THROWN_SPS_PARAMS_NULL);
        }
        // The argument order here must match toPlayerParams, which builds the same parameters from
        // a stored record. The player reports the download's events by the client reference, the
        // transaction id, which the download's event listener turns into the record's content id.
        return new DownloadParams(
                spsParams.getStreamUrl(),
                toPlayerMetadata(info),
                spsParams.getLicenceToken(),
                spsParams.getAssetId(),
                spsParams.getTransactionId(),
                "ExampleScreen"
        );
    }

    private static DownloadMetadata toPlayerMetadata(DownloadContentInfo info) {
        return mapMetadata(info.getMetadata());
    }

    /**
     * @param metadata {@link DownloadAssetMetadata} object containing all asset metadata
     * @return DownloadMetadata a wrapper class to be passed to the player library
     */
    private static DownloadMetadata mapMetadata(final DownloadAssetMetadata metadata) {
        // Only ten metadata fields reach the player, and both its asset id and content id are set
        // from the content id.
        DownloadMetadata downloadMetadata = new DownloadMetadata();
        downloadMetadata.setAssetId(metadata.getContentId());
        downloadMetadata.setContentId(metadata.getContentId());
        downloadMetadata.setSourceType(metadata.getSourceType());
        downloadMetadata.setProgress(metadata.getProgress());
        downloadMetadata.setDurationMillis(metadata.getDurationMillis());
        downloadMetadata.setStatusText(metadata.getStatusText());
        downloadMetadata.setPosterUrl(metadata.getPosterUrl());
        downloadMetadata.setImageUrl(metadata.getImageUrl());
        downloadMetadata.setHeight(metadata.getHeight());
        downloadMetadata.setWidth(metadata.getWidth());
        return downloadMetadata;
    }

    /**
     * Builds a new record object from the model. The metadata title goes to programmeTitle because
     * the record's title field holds the SPS asset id.
     */
    public static DownloadItem2 toRealm(DownloadContentInfo content) {
        DownloadItem2 itemToSave = new DownloadItem2();
        DownloadAssetMetadata metadata = content.getMetadata();
        itemToSave.setLocalPath(metadata.getLocalPath());
        itemToSave.setMimeType(metadata.getMimeType());
        itemToSave.setDownloadUrl(metadata.getDownloadUrl());
        itemToSave.setContentType(metadata.getContentType());
        itemToSave.setCompletionRatio(metadata.getCompletionRatio());
        itemToSave.setStatusText(metadata.getStatusText());
        itemToSave.setImageUrl(metadata.getImageUrl());
        itemToSave.setPosterUrl(metadata.getPosterUrl());
        itemToSave.setProgress(metadata.getProgress());
        itemToSave.setAssetId(metadata.getContentId());
        itemToSave.setSourceType(metadata.getSourceType());
        itemToSave.setDurationMillis(metadata.getDurationMillis());
        itemToSave.setBytesDownloaded(metadata.getBytesDownloaded());
        itemToSave.setThumbnailUrl(metadata.getThumbnailUrl());
        itemToSave.setVideoCodec(metadata.getVideoCodec());
        itemToSave.setAudioCodec(metadata.getAudioCodec());
        itemToSave.setDrmKeyId(metadata.getDrmKeyId());
        itemToSave.setCertificateUrl(metadata.getCertificateUrl());
        itemToSave.setAudioLanguage(metadata.getAudioLanguage());
        itemToSave.setPlaybackSpeed(metadata.getPlaybackSpeed());
        itemToSave.setQuality(metadata.getQuality());
        itemToSave.setStreamUrl(metadata.getStreamUrl());
        itemToSave.setDownloadSpeed(metadata.getDownloadSpeed());
        itemToSave.setEstimatedSize(metadata.getEstimatedSize());
        itemToSave.setEpisodeTitle(metadata.getEpisodeTitle());
        itemToSave.setRetryCount(metadata.getRetryCount());
        itemToSave.setPriority(metadata.getPriority());
        itemToSave.setMaxBitrate(metadata.getMaxBitrate());
        itemToSave.setWidth(metadata.getWidth());
        itemToSave.setHeight(metadata.getHeight());
        itemToSave.setSubtitleLanguage(metadata.getSubtitleLanguage());
        itemToSave.setProgrammeTitle(metadata.getTitle());
        itemToSave.setSeriesTitle(metadata.getSeriesTitle());
        itemToSave.setCategory(metadata.getCategory());
        itemToSave.setSeasonNumber(metadata.getSeasonNumber());
        itemToSave.setEpisodeNumber(metadata.getEpisodeNumber());
        itemToSave.setChannelName(metadata.getChannelName());

        SpsContentInfo spsParams = content.getSpsContentInfo();
        // With no SPS info, the title, subtitle, manifestUrl and licenseUrl fields are left as the
        // new record holds them.
        if (spsParams != null) {
            itemToSave.setSubtitle(spsParams.getTransactionId());
            itemToSave.setTitle(spsParams.getAssetId());
            itemToSave.setManifestUrl(spsParams.getLicenceToken());
            itemToSave.setLicenseUrl(spsParams.getStreamUrl());
        }
        return itemToSave;
    }

    /**
     * Rebuilds player params from a saved record by reading the SPS values back from the fields
     * toRealm wrote: licenseUrl as stream URL, manifestUrl as licence token, title as asset id and
     * subtitle as transaction id. The poster comes from the record's imageUrl.
     */
    public static DownloadParams toPlayerParams(DownloadItem2 existingDownload) {
        DownloadMetadata metadata = new DownloadMetadata();
        metadata.setStatusText(existingDownload.getStatusText());
        metadata.setPosterUrl(existingDownload.getImageUrl());
        metadata.setProgress(existingDownload.getProgress());
        metadata.setContentId(existingDownload.getAssetId());
        metadata.setBytesDownloaded(existingDownload.getBytesDownloaded());
        metadata.setAssetId(existingDownload.getAssetId());
        metadata.setPosterUrl(existingDownload.getImageUrl());
        return new DownloadParams(
                existingDownload.getLicenseUrl(),
                metadata,
                existingDownload.getManifestUrl(),
                existingDownload.getTitle(),
                existingDownload.getSubtitle(),
                "ExampleScreen"
        );
    }

    /**
     * Picks the stream URL of the endpoint with the lowest priority number, and the strict
     * less-than keeps the earliest on ties. For priorities 2, 1, 1 it starts with the first,
     * switches at index 1 because 1 < 2, and keeps index 1 since 1 < 1 is false.
     */
    protected static String selectStreamUrl(SpsInitDLResponsePayload response) {
        int selectedPriority;
        String selectedUrl;
        // Requires at least one endpoint: an empty list fails here with IndexOutOfBoundsException,
        // and a null list with NullPointerException.
        SpsBaseEndpointPayload firstEndPoint = response.getEndpointsArray().get(0);
        selectedPriority = firstEndPoint.getPriority();
        selectedUrl = firstEndPoint.getStreamUrl();

        // The index starts at 1 because the first endpoint already seeded the selection.
        for (int i = 1; i < response.getEndpointsArray().size(); i++) {
            SpsBaseEndpointPayload endpoint = response.getEndpointsArray().get(i);
            if (endpoint.getPriority() < selectedPriority) {
                selectedPriority = endpoint.getPriority();
                selectedUrl = endpoint.getStreamUrl();
            }
        }
        return selectedUrl;
    }

}
