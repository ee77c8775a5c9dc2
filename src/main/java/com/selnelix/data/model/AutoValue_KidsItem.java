package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import java.util.ArrayList;

final class AutoValue_KidsItem extends $AutoValue_KidsItem {

    AutoValue_KidsItem(
            String endpoint,
            String title,
            String playerTitleForEpisode,
            String seriesName,
            String imageUrl,
            String channelLogoUrl,
            String channelLogoLightUrlHd,
            boolean hasSubtitles,
            String channelLogoDarkUrlHd,
            double channelLogoHeightPercentage,
            double channelLogoPdpHeightPercentage,
            String contentId,
            ColorPalette colorPalette,
            String certification,
            String channelName,
            String dateTime,
            double startOfCredits,
            double startTimeSeconds,
            String classification,
            double durationSeconds,
            int episodeNumber,
            int seasonNumber,
            int progress,
            boolean isDownloadable,
            String providerVariantId,
            String sectionNavigation,
            ArrayList<String> privacyRestrictions,
            HDStreamFormatVod hdStreamFormatVod,
            HDStreamFormatLinear hdStreamFormatLinear) {
        super(endpoint, title, playerTitleForEpisode, seriesName, imageUrl, channelLogoUrl, channelLogoLightUrlHd, hasSubtitles, channelLogoDarkUrlHd, channelLogoHeightPercentage, channelLogoPdpHeightPercentage, contentId, colorPalette, certification, channelName, dateTime, startOfCredits, startTimeSeconds, classification, durationSeconds, episodeNumber, seasonNumber, progress, isDownloadable, providerVariantId, sectionNavigation, privacyRestrictions, hdStreamFormatVod, hdStreamFormatLinear);
    }
}
