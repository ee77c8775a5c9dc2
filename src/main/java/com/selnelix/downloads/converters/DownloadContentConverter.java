package com.selnelix.downloads.converters;

import com.selnelix.downloads.DownloadEventListener;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.downloads.errors.DownloadConverterException;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.downloads.model.SpsContentInfo;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadDetails;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadItem;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * Translates downloads low level data into a wrapper higher level model
 */
public class DownloadContentConverter {

    /**
     * Converts a stored download record and the player's download item into a higher level model
     * that includes the mapped download status
     *
     * @param record   content download record
     * @param item     drm download item, could also be a
     *                 {@link SideloadDetails} object
     * @param status   player framework's sideload status
     * @param error    throwable error object, it should be null if no error occurred
     * @param progress fallback progress values, may be null
     * @return higher level model representation of content status and data that relates to the download
     */
    public static DownloadContentInfo toDownloadContentInfo(final DownloadItem2 record,
                                                            final SideloadItem item,
                                                            final SideloadState status,
                                                            final Throwable error,
                                                            final DownloadEventListener.DownloadProgress progress,
                                                            final boolean isPlaying) {

        // Records that are not available offline are rejected before any field is read. This
        // exception is thrown outside the try block, so it is not wrapped again.
        if (!record.isAvailableOffline()) {
            throw new DownloadConverterException("Download Realm object is not valid");
        }

        // Any failure while building is logged, then rethrown as a DownloadConverterException that
        // keeps only the original message.
        try {
            DownloadAssetMetadata data = DownloadAssetMetadata.builder()
                    .contentId(record.getAssetId())
                    .imageUrl(record.getImageUrl())
                    .posterUrl(record.getPosterUrl())
                    .height(record.getHeight())
                    .width(record.getWidth())
                    .sourceType(record.getSourceType())
                    .localPath(record.getLocalPath())
                    .mimeType(record.getMimeType())
                    .downloadUrl(record.getDownloadUrl())
                    .contentType(record.getContentType())
                    .completionRatio(record.getCompletionRatio())
                    .statusText(record.getStatusText())
                    .episodeTitle(record.getEpisodeTitle())
                    .retryCount(record.getRetryCount())
                    .priority(record.getPriority())
                    .maxBitrate(record.getMaxBitrate())
                    .progress(resolveBitrate(record, item))
                    .durationMillis(resolveSize(record, item))
                    .thumbnailUrl(record.getThumbnailUrl())
                    .subtitleLanguage(record.getSubtitleLanguage())
                    .videoCodec(record.getVideoCodec())
                    .drmKeyId(record.getDrmKeyId())
                    .audioCodec(record.getAudioCodec())
                    .audioLanguage(record.getAudioLanguage())
                    .certificateUrl(record.getCertificateUrl())
                    .playbackSpeed(record.getPlaybackSpeed())
                    .streamUrl(record.getStreamUrl())
                    .quality(record.getQuality())
                    .downloadSpeed(record.getDownloadSpeed())
                    .estimatedSize(record.getEstimatedSize())
                    .title(record.getProgrammeTitle())
                    .seriesTitle(record.getSeriesTitle())
                    .category(record.getCategory())
                    .seasonNumber(record.getSeasonNumber())
                    .episodeNumber(record.getEpisodeNumber())
                    .channelName(record.getChannelName())
                    .build();

            // SPS data is read back from the record fields that DownloadMapper.toRealm writes it
            // into. The DRM data is rebuilt from the player item on each call.
            SpsContentInfo spsData = toSpsInfo(record);
            DrmContentInfo drmData = buildDrmInfo(item, status, progress);
            return DownloadContentInfo.builder()
                    .metadata(data)
                    .spsContentInfo(spsData)
                    .drmContentInfo(drmData)
                    .error(error)
                    .isPlaying(isPlaying)
                    .build();
        } catch (Exception ex) {
            timber.log.Timber.e(ex);
            throw new DownloadConverterException(ex.getMessage());
        }
    }

    /**
     * Prefers the player item's size when it differs from the stored one
     *
     * @param record wrapper class which includes metadata properties
     * @param item   sideload progress snapshot object, may be null
     * @return size to store in the metadata
     */
    private static long resolveSize(DownloadItem2 record, SideloadItem item) {
        // This amounts to "item value when an item exists, else the stored value". For example,
        // stored 100 and item 120 give 120. A null item keeps the stored 100.
        return item != null && item.getSize() != record.getDurationMillis()
                ? item.getSize() : record.getDurationMillis();
    }

    /**
     * Prefers the player item's bitrate when it differs from the stored one
     *
     * @param record wrapper class which includes metadata properties
     * @param item   sideload progress snapshot object, may be null
     * @return bitrate to store in the metadata
     */
    private static int resolveBitrate(DownloadItem2 record, SideloadItem item) {
        // Same rule as resolveSize. The item's e() wins whenever an item is present, and the
        // stored progress is used only for a null item.
        return item != null && item.getPriority() != record.getProgress()
                ? item.getPriority() : record.getProgress();
    }

    /**
     * Converts a metadata object into a {@link DownloadContentInfo} with a {@link DrmContentInfo}
     * initialised to defaults, note that the data won't be complete
     *
     * @param metadata client information about the download
     * @return basic download content info
     */
    public static DownloadContentInfo fromMetadata(final DownloadAssetMetadata metadata,
                                                   final Throwable error,
                                                   final SideloadState sideloadState,
                                                   final DownloadEventListener.DownloadProgress progress,
                                                   final boolean isPlaying) {
        DrmContentInfo drmData = buildDrmInfo(null, sideloadState, progress);
        return DownloadContentInfo.builder()
                .metadata(metadata)
                .drmContentInfo(drmData)
                .isPlaying(isPlaying)
                .error(error)
                .build();
    }

    /**
     * Maps information from both Realm object and player framework model into a common DownloadContentInfo
     *
     * @param item   realm object on disk
     * @param detail player framework model
     * @return common model object
     */
    public static DownloadContentInfo fromRealmWithFile(DownloadItem2 item,
                                                        SideloadDetails detail,
                                                        SideloadState sideloadState,
                                                        final DownloadEventListener.DownloadProgress progress,
                                                        boolean isPlaying) {
        // The error is always null on this path.
        return toDownloadContentInfo(item, detail, sideloadState, null, progress, isPlaying);
    }

    /**
     * Builds a {@link DrmContentInfo} from the player's download item if provided, otherwise with defaults
     *
     * @param item player library provided sideload model
     * @return a data class model that relates to drm and the pre download process
     */
    private static DrmContentInfo buildDrmInfo(final SideloadItem item,
                                               final SideloadState status,
                                               final DownloadEventListener.DownloadProgress progress) {
        // The state is converted even when the item is null, so a null or unmatched status still
        // becomes NOT_INITIATED.
        final DownloadState downloadState = getStateConverter().toDownloadState(status);
        return item == null
                ? DrmContentInfo.builder()
                .state(downloadState)
                .id(-1L)
                .percentComplete(0)
                .downloadedBytes(0L)
                .totalBytes(0L)
                .build()
                : DrmContentInfo.builder()
                .state(downloadState)
                .id(item.getId())
                .percentComplete(item.getPercentComplete())
                .downloadedBytes(resolveRangeEnd(item, progress))
                .totalBytes(resolveRangeStart(item, progress))
                // The player framework's item reports the licence's minutes left as its size.
                .timeLeftToExpirationMinutes((int) item.getSize())
                .build();
    }

    private static DownloadStateConverter getStateConverter() {
        // A new converter is created on every call. It holds no state.
        return DownloadStateConverter.newInstance();
    }

    /**
     * @param item contains progress information if available
     * @param progress fallback model for the total bytes value
     * @return the total bytes value
     */
    private static long resolveRangeStart(SideloadItem item,
                                          DownloadEventListener.DownloadProgress progress) {
        // Only an item of type SideloadDetails supplies the byte count itself. For other items the progress
        // snapshot is used, and 0 when that is null too. For example, a plain SideloadItem with
        // progress total 5000 gives 5000.
        long totalFallback = progress != null ? progress.getTotal() : 0;
        return item instanceof SideloadDetails
                ? ((SideloadDetails) item).getTotalBytes() : totalFallback;
    }

    /**
     * @param item contains progress information if available
     * @param progress fallback model for the downloaded bytes value
     * @return the downloaded bytes value
     */
    private static long resolveRangeEnd(SideloadItem item,
                                        DownloadEventListener.DownloadProgress progress) {
        // Same fallback order as resolveRangeStart, using the downloaded count instead of the
        // total.
        long totalFallback = progress != null ? progress.getDownloaded() : 0;
        return item instanceof SideloadDetails
                ? ((SideloadDetails) item).getDownloadedBytes() : totalFallback;
    }

    private static SpsContentInfo toSpsInfo(DownloadItem2 record) {
        // Reverse of the field layout in DownloadMapper.toRealm: title holds the asset id,
        // subtitle the transaction id, manifestUrl the licence token and licenseUrl the stream
        // URL. Changing one side without the other corrupts stored downloads.
        return SpsContentInfo.builder()
                .assetId(record.getTitle())
                .transactionId(record.getSubtitle())
                .licenceToken(record.getManifestUrl())
                .streamUrl(record.getLicenseUrl())
                .build();
    }
}
