/*
 * Turns SeriesItem records into MoreEpisodesItem tiles for the more-episodes row, one tile per
 * item in input order. The constructor resolves the item width, the logo height, the localised
 * watching label and the empty-progress colour once. toItemGroup passes each item through helpers
 * that each set their own tile fields, then copies the player URL and synopsis. The group has a
 * null empty state.
 */
package com.selnelix.player.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.ItemAnimationState;
import com.selnelix.libs.adapter.ItemGroup;
import com.selnelix.libs.adapter.Source;
import com.selnelix.libs.tile.MoreEpisodesItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

public class SeriesItemRowMapper implements Source<SeriesItem> {

    private Context context;
    /**
     * Compared against each item's category in isEpisode to choose between the watching and
     * unwatched states.
     */
    private String profileId;
    private final int itemWidth;
    private final int logoHeight;
    private final String watchingLabel;
    private final int progressEmptyColor;
    private AgeRatingBadgeModel ageRatingBadge;

    public SeriesItemRowMapper(Context context, String profileId, AgeRatingBadgeModel ageRatingBadge) {
        this.context = context;
        Resources resources = context.getResources();
        itemWidth = resources.getDimensionPixelSize(R.dimen.nba_item_width);
        logoHeight = resources.getDimensionPixelSize(R.dimen.nba_logo_height_movies);
        this.profileId = profileId;
        this.watchingLabel = ReactModules.getLocaliser().getLabel(context.getString(R.string.currently_watching));
        this.progressEmptyColor = ContextCompat.getColor(context, R.color.progressbar_empty);
        this.ageRatingBadge = ageRatingBadge;
    }

    @Override
    public ItemGroup toItemGroup(@NonNull List<SeriesItem> result) {
        List<AdapterItem> children = new ArrayList<>(result.size());

        for (SeriesItem item : result) {
            MoreEpisodesItem tile = new MoreEpisodesItem();

            applyTitle(tile, item);
            applyEpisodeMeta(tile, item);
            applyPlaybackState(tile, item);
            applyTimeBadge(item, tile);
            applyBadge(item, tile);
            // The player URL set here is also used as status text by applyUnwatched for playable
            // items.
            tile.setUrl(item.getPlayerUrl());
            tile.setSynopsis(item.getSynopsis());
            children.add(tile);
        }

        return new ItemGroup(R.string.nba_more_episodes, createEmptyRow(), children, null);
    }

    private ItemAnimationState createEmptyRow() {
        return null;
    }

    private void applyBadge(SeriesItem item, MoreEpisodesItem tile) {
        tile.setAgeRatingBadge(ageRatingBadge);
        tile.setType(item.getType());
    }

    private void applyPlaybackState(MoreEpisodesItem tile, SeriesItem item) {
        // Items whose category equals profileId get the watching state; all others get the
        // unwatched state.
        if (isEpisode(item)) {
            applyWatching(tile, item);
        } else {
            applyUnwatched(tile, item);
        }

        tile.setThumbnail(item.getThumbnailUrl());
        tile.setLabel(item.getChannel());
        tile.setGenre(item.getGenre());
        tile.setRating(item.getCertificate());

        String episodeSubtitle = item.getEpisodeSubtitle();
        // The logo URL is set only when a subtitle path exists, and it is built at the movies logo
        // height.
        if (episodeSubtitle != null) {
            String subtitle = ImageUrls.buildUriWithHeight(episodeSubtitle, logoHeight).toString();
            tile.setLogoUrl(subtitle);
        }
    }


    /**
     * Shows the progress bar; status text and badge colour are set only for playable items, so
     * non-playable tiles get neither.
     */
    private void applyUnwatched(MoreEpisodesItem tile, SeriesItem item) {
        tile.setProgressVisible(true);
        if (item.isPlayable()) {
            tile.setStatusText(item.getPlayerUrl());
            // Uses the palette's primary colour when present, otherwise primary_200.
            int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.primary_200);
            tile.setBadgeColor(color);
        }
    }

    /**
     * Hides the progress bar, shows the cached label and always sets a badge colour.
     */
    private void applyWatching(MoreEpisodesItem tile, SeriesItem item) {
        tile.setProgressVisible(false);
        tile.setStatusText(watchingLabel);
        int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.primary_200);
        tile.setBadgeColor(color);
    }

    private void applyTimeBadge(SeriesItem item, MoreEpisodesItem tile) {
        // Only items with a rating score above 60 get a progress value, taken from the view count.
        // For example, a score of 75 with a view count of 30 sets progress 30 and both colours,
        // while a score of 60 sets progress 0 and leaves the colours unset.
        if (item.getRatingScore() > 60) {
            tile.setProgressColor(progressEmptyColor);
            tile.setProgress(item.getViewCount());

            // The fill colour falls back to neutral rather than primary_200.
            int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.neutral);
            tile.setProgressFillColor(color);
        } else {
            tile.setProgress(0);
        }
    }

    private void applyTitle(MoreEpisodesItem tile, SeriesItem item) {
        final String backArt = item.getImageUrl();
        // Without an image path, the tile image URL is left unset.
        if (backArt != null) {
            tile.setImageUrl(ImageUrls.buildUriFromPath(backArt, itemWidth).toString());
        }
    }

    private void applyEpisodeMeta(MoreEpisodesItem tile, SeriesItem item) {
        // The item id becomes the tile name, and the subtitle is always cleared.
        tile.setName(item.getId());
        tile.setSubtitle(null);
    }

    private boolean isEpisode(SeriesItem item) {
        // TextUtils.equals is null-tolerant, so a null category matches a null profileId.
        return TextUtils.equals(item.getCategory(), profileId);
    }
}
