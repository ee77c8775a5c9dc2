package com.selnelix.react.mapper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.downloads.util.DownloadSizeFormatter;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.downloads.model.SpsContentInfo;
import com.selnelix.downloads.DownloadProgressHelper;
import com.selnelix.util.TimeFormatter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadMapper {
    /**
     * Builds one flat map of string, number and boolean fields plus a nested colour map.
     * getMetadata must return non-null, because its getters are called without a check, while the
     * DRM and transaction parts may be null.
     */
    private static WritableMap toWritableMap(final DownloadContentInfo downloadContentInfo, final Resources resources) {
        final WritableMap download = Arguments.createMap();
        final DownloadAssetMetadata metadataInfo = downloadContentInfo.getMetadata();
        final DrmContentInfo drmContentInfo = downloadContentInfo.getDrmContentInfo();
        final SpsContentInfo spsContentInfo = downloadContentInfo.getSpsContentInfo();

        // These are the defaults when there is no DRM info: status and id are written as null
        // entries, and expiry formatting receives 0 minutes.
        String status = null;
        String downloadId = null;
        int expiresInMinutes = 0;

        if (drmContentInfo != null) {
            status = drmContentInfo.getState().toString();
            downloadId = String.valueOf(drmContentInfo.getId());
            expiresInMinutes = drmContentInfo.getTimeLeftToExpirationMinutes();
        }

        String transactionId = null;
        if (spsContentInfo != null) {
            transactionId = spsContentInfo.getTransactionId();
        }

        // TextUtils.isEmpty treats null and an empty title alike, so a record with no series title
        // is typed as a programme, and any non-empty title makes it an episode.
        final ContentType downloadType = TextUtils.isEmpty(metadataInfo.getSeriesTitle()) ? ContentType.TYPE_ASSET_PROGRAMME : ContentType.TYPE_ASSET_EPISODE;
        final String type = downloadType.getValue();

        download.putString(DownloadField.DOWNLOAD_ID.getKey(), downloadId);
        download.putString(DownloadField.TRANSACTION_ID.getKey(), transactionId);
        download.putString(DownloadField.STATUS.getKey(), status);
        download.putString(DownloadField.CONTENT_ID.getKey(), metadataInfo.getContentId());
        download.putString(DownloadField.TITLE.getKey(), metadataInfo.getTitle());
        download.putInt(DownloadField.SEASON_NUMBER.getKey(), metadataInfo.getSeasonNumber());
        download.putInt(DownloadField.EPISODE_NUMBER.getKey(), metadataInfo.getEpisodeNumber());
        // toMinutes truncates, so a duration of 5,430,000 ms (90.5 minutes) is sent as 90.0.
        download.putDouble(DownloadField.DURATION.getKey(), TimeUnit.MILLISECONDS.toMinutes(metadataInfo.getDuration()));

        // The formatter gets the raw file size and the duration in whole seconds, again truncated
        // from milliseconds. When it returns an empty string, the file size key is left out of the
        // map instead of being sent empty.
        final String size = DownloadSizeFormatter.formatSize(metadataInfo.getFileSize(), TimeUnit.MILLISECONDS.toSeconds(
                metadataInfo.getDuration()));
        if (!size.equals("")) {
            download.putString(DownloadField.FILE_SIZE.getKey(), size);
        }

        download.putString(DownloadField.SERIES_NAME.getKey(), metadataInfo.getSeriesTitle());
        // The expiry text comes from the DRM info's minutes left to expiration, or from 0 when
        // there is no DRM info.
        download.putString(DownloadField.AVAILABILITY_INFO.getKey(), TimeFormatter.formatExpiry(resources, expiresInMinutes));
        download.putString(DownloadField.CLASSIFICATION.getKey(), metadataInfo.getClassification());
        download.putString(DownloadField.CHANNEL_NAME.getKey(), metadataInfo.getChannelName());
        // Progress is 0 when there is no DRM info, so no null is handed to DownloadProgressHelper.
        download.putInt(DownloadField.PROGRESS.getKey(), downloadContentInfo.getDrmContentInfo() != null ? DownloadProgressHelper.getDownloadProgress(downloadContentInfo.getDrmContentInfo()) : 0);
        download.putString(DownloadField.ENDPOINT.getKey(), metadataInfo.getEndpoint());
        download.putString(DownloadField.SYNOPSIS.getKey(), metadataInfo.getSynopsis());
        download.putString(DownloadField.CERTIFICATE.getKey(), metadataInfo.getCertificate());
        download.putString(DownloadField.TYPE.getKey(), type);
        download.putString(DownloadField.DIRECTORS.getKey(), metadataInfo.getDirectors());
        download.putString(DownloadField.CAST.getKey(), metadataInfo.getCast());
        download.putString(DownloadField.GENRES.getKey(), metadataInfo.getGenres());
        download.putDouble(DownloadField.STAR_RATING.getKey(), metadataInfo.getStarRating());
        download.putString(DownloadField.YEAR_OF_RELEASE.getKey(), metadataInfo.getYearOfRelease());
        // Every mapped record is flagged downloadable, whatever its status.
        download.putBoolean(DownloadField.DOWNLOADABLE.getKey(), true);
        download.putString(DownloadField.SERIES_UUID.getKey(), metadataInfo.getSeriesUuid());
        download.putString(DownloadField.SERIES_ENDPOINT.getKey(), metadataInfo.getSeriesEndpoint());
        download.putDouble(DownloadField.START_OF_CREDITS.getKey(), metadataInfo.getStartOfCredits());

        download.putString(DownloadField.CHANNEL_LOGO_IMAGE_URL_DARK.getKey(), metadataInfo.getChannelLogoImageUrlDark());
        download.putString(DownloadField.CHANNEL_LOGO_IMAGE_URL_LIGHT.getKey(), metadataInfo.getChannelLogoImageUrlLight());
        download.putString(DownloadField.LANDSCAPE_URL.getKey(), metadataInfo.getLandscapeUrl());
        download.putString(DownloadField.PORTRAIT_URL.getKey(), metadataInfo.getPortraitUrl());
        download.putDouble(DownloadField.START_TIME.getKey(), metadataInfo.getStartTime());

        final WritableMap colorPalette = Arguments.createMap();
        // Integer.toHexString writes the int's bits as unsigned lowercase hex, so 0xFF336699
        // becomes "#ff336699".
        final String primaryColor = "#" + Integer.toHexString(metadataInfo.getPrimaryColor());
        final String secondaryColor = "#" + Integer.toHexString(metadataInfo.getSecondaryColor());
        colorPalette.putString(DownloadField.PRIMARY_COLOR.getKey(), primaryColor);
        colorPalette.putString(DownloadField.SECONDARY_COLOR.getKey(), secondaryColor);
        download.putMap(DownloadField.COLOR_PALETTE.getKey(), colorPalette);

        return download;
    }

    /**
     * Returns a map with hasKidsDownloads and downloads. The array holds one map per input record
     * in list order, and it is empty for an empty list. The list itself must not be null, and the
     * kids flag is passed through unchanged.
     */
    public static WritableMap toDownloadsMap(final List<DownloadContentInfo> downloadsContentInfoList,
                                             final Resources resources,
                                             final boolean hasKidsDownloads) {
        final WritableMap downloadsMap = Arguments.createMap();
        final WritableArray downloads = Arguments.createArray();
        WritableMap downloadMap;

        for (DownloadContentInfo downloadContentInfo : downloadsContentInfoList) {
            downloadMap = DownloadMapper.toWritableMap(downloadContentInfo, resources);

            if (downloadMap != null) {
                downloads.pushMap(downloadMap);
            }
        }
        downloadsMap.putBoolean("hasKidsDownloads", hasKidsDownloads);
        downloadsMap.putArray("downloads", downloads);

        return downloadsMap;
    }
}
