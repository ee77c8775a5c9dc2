/*
 * Builds the concrete deep-link value: its package-private constructor forwards title, endpoint,
 * type, link, action, watchlist flag, episode numbering and related values unchanged to
 * $AutoValue_DeepLinkData.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;

final class AutoValue_DeepLinkData extends $AutoValue_DeepLinkData {

    AutoValue_DeepLinkData(
            String title,
            String endpoint,
            String type,
            String deeplink,
            String sectionNavigation,
            ColorPalette colorPalette,
            boolean addToWatchlist,
            String omniture,
            String action,
            int seasonNumber,
            int episodeNumber,
            String selectedCategoryTitle) {
        // Order must match the superclass parameters; most are Strings, so a swap still compiles.
        super(title, endpoint, type, deeplink, sectionNavigation, colorPalette, addToWatchlist, omniture, action, seasonNumber, episodeNumber, selectedCategoryTitle);
    }
}
