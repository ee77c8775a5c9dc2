/*
 * Turns a list of MyTvItem records into an ItemGroup of PlayableItem tiles for the
 * continue-watching row. Pixel sizes, the currently-watching label and the empty-progress colour
 * are resolved once in the constructor. toItemGroup then runs each item through a chain of apply
 * helpers that fill one tile. The group always carries a fallback state: the no-data state
 * normally, or the opt-out state when the player is muted, in which case no tiles are built at
 * all.
 */
package com.selnelix.player.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.ItemAnimationState;
import com.selnelix.libs.adapter.ItemGroup;
import com.selnelix.libs.adapter.Source;
import com.selnelix.libs.mvp.simple.PlayableItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.player.PlayerView;
import com.selnelix.services.ReactModules;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContinueWatchingRowMapper implements Source<MyTvItem> {

    private final int logoHeight;
    private final int itemWidth;
    /**
     * Localised once at construction and reused for every tile owned by the current profile.
     */
    private final String currentlyWatchingLabel;
    private final int progressEmptyColor;
    private Context context;
    /**
     * Compared with each item's owner profile id to choose between the watching label and the
     * resume state.
     */
    private String profileId;
    private PlayerView player;
    private AgeRatingBadgeModel ageRatingBadge;

    public ContinueWatchingRowMapper(Context context, PlayerView player, String profileId, AgeRatingBadgeModel ageRatingBadge) {
        Resources resources = context.getResources();
        logoHeight = resources.getDimensionPixelSize(R.dimen.nba_logo_height_movies);
        itemWidth = resources.getDimensionPixelSize(R.dimen.nba_item_width);
        this.context = context;
        this.profileId = profileId;
        this.currentlyWatchingLabel = ReactModules.getLocaliser().getLabel(context.getString(R.string.currently_watching));
        this.progressEmptyColor = ContextCompat.getColor(context, R.color.progressbar_empty);
        this.player = player;
        this.ageRatingBadge = ageRatingBadge;
    }


    @Override
    public ItemGroup toItemGroup(List<MyTvItem> items) {
        Iterator<MyTvItem> iterator = items.iterator();

        // Sized to the input so it never needs to grow; it stays empty when the player is muted or
        // the input is empty.
        List<AdapterItem> children = new ArrayList<>(items.size());

        // The no-data state is handed to the group even when tiles are produced, so an empty input
        // yields a row with this state and no children.
        ItemAnimationState state = createNoDataRow();

        // A muted player replaces the row's state with the opt-out state and skips the loop, so
        // every item is ignored in that case.
        if (player.isMuted()) {
            state = createBookmarkOptOutRow();
        } else {
            while (iterator.hasNext()) {
                MyTvItem item = iterator.next();
                PlayableItem tile = new PlayableItem();
                // Each helper writes its own set of tile fields, and no two of them touch the same
                // setter, so their order does not change the result.
                applyTitleArtwork(tile, item);
                applySubtitle(tile, item);
                applyItemDetails(tile, item);
                applyTimeBadge(item, tile);
                applyBadge(item, tile);
                applyProgress(item, tile);
                tile.setContent(ContentType.fromValue(item.getCatalogItemType()));
                tile.setLinkUrl(item.getSynopsis());
                // Brand and slug both take the item slug, which also feeds the logo URL built in
                // applyTitleArtwork.
                tile.setBrand(item.getSlug());
                tile.setSlug(item.getSlug());

                children.add(tile);
            }
        }

        return new ItemGroup(R.string.nba_continue_watching, state, children, null);
    }

    private void applyProgress(MyTvItem item, PlayableItem tile) {
        // Copies the item's player URL onto the tile; the progress bar values come from
        // applyTimeBadge instead.
        tile.setUrl(item.getPlayerUrl());
    }

    private void applyBadge(MyTvItem item, PlayableItem tile) {
        tile.setAgeRatingBadge(ageRatingBadge);
        tile.setTitle(item.getTitle());
    }

    /**
     * State for a muted player: both resource strings are looked up first and then passed through
     * the localiser before use.
     */
    private ItemAnimationState createBookmarkOptOutRow() {
        String optOutHeader = context.getResources().getString(R.string.label_global_bookmarking_opt_out_title);
        String optOutMessage = context.getResources().getString(R.string.label_global_bookmarking_opt_out_details);
        return new ItemAnimationState(R.drawable.ic_vd_continue_watching,
                                      ReactModules.getLocaliser().getLabel(optOutHeader),
                                      ReactModules.getLocaliser().getLabel(optOutMessage));
    }

    /**
     * Default state for the row, using the same icon as the opt-out state but with the no-data
     * title and details.
     */
    private ItemAnimationState createNoDataRow() {
        String noContentHeader = context.getResources().getString(R.string.label_no_data_continue_watching_title);
        String noContentMessage = context.getResources().getString(R.string.label_no_data_continue_watching_details);
        return new ItemAnimationState(R.drawable.ic_vd_continue_watching,
                                      ReactModules.getLocaliser().getLabel(noContentHeader),
                                      ReactModules.getLocaliser().getLabel(noContentMessage));
    }

    private void applyItemDetails(PlayableItem tile, MyTvItem item) {

        // items owned by the current profile get the "currently watching" label
        if (isOwnedByProfile(item)) {
            applyWatchingLabel(tile, item);
        } else {
            applyResumeState(tile, item);
        }

        tile.setThumbnail(item.getThumbnail());
        tile.setBadge(item.getBadge());
        tile.setLabel(item.getLabel());
        tile.setRating(item.getRating());

        // Genre is set for every content type except episodes, so an episode tile keeps no genre.
        if (ContentType.fromValue(item.getCatalogItemType()) != ContentType.TYPE_ASSET_EPISODE) {
            tile.setGenre(item.getGenre());
        }
    }

    /**
     * Used for items owned by another profile: the tile is always marked playable, but only a
     * playable item also gets the days-left text and a badge colour.
     */
    private void applyResumeState(PlayableItem tile, MyTvItem item) {
        tile.setPlayable(true);
        if (item.isPlayable()) {
            tile.setStatusText(item.getDaysLeft());
            // Falls back to the primary_200 colour when the item's palette has no primary colour.
            int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.primary_200);
            tile.setBadgeColor(color);
        }
    }

    /**
     * Marks the tile not playable and shows the cached label; the badge colour uses the same
     * palette fallback as applyResumeState.
     */
    private void applyWatchingLabel(PlayableItem tile, MyTvItem item) {
        tile.setPlayable(false);
        tile.setStatusText(currentlyWatchingLabel);
        int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.primary_200);
        tile.setBadgeColor(color);
    }

    void applyTimeBadge(MyTvItem item, PlayableItem tile) {
        // Only items whose getDuration value exceeds 60 get a progress bar. For example, 90 copies
        // the item progress and sets both colours, while 45 sets progress 0 and leaves the colours
        // unset.
        if (item.getDuration() > 60) {
            tile.setProgressColor(progressEmptyColor);
            tile.setProgress(item.getProgress());

            // The fill falls back to the neutral colour here, not to primary_200.
            int color = item.getColorPalette().hasPrimaryColor() ? item.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.neutral);
            tile.setProgressFillColor(color);
        } else {
            tile.setProgress(0);
        }
    }

    private void applyTitleArtwork(PlayableItem tile, MyTvItem item) {
        final String backArt = item.getDescription();
        // The description image is set only when the item has a description path; the logo URL
        // below is always built from the slug at the logo height.
        if (backArt != null) {
            tile.setDescription(ImageUrls.buildUriFromPath(backArt, itemWidth).toString());
        }

        tile.setImageUrl(ImageUrls.buildUriWithHeight(item.getSlug(), logoHeight).toString());
    }

    void applySubtitle(PlayableItem tile, MyTvItem item) {
        tile.setName(item.getName());
        // Non-episodes get a null subtitle, which overwrites any earlier value.
        tile.setSubtitle(isEpisode(item) ? formatEpisodeSubtitle(item) : null);
    }

    private boolean isEpisode(MyTvItem item) {
        return TextUtils.equals(item.getCatalogItemType(), ContentType.TYPE_ASSET_EPISODE.getValue());
    }

    /**
     * The localised pattern receives season then episode number, so season 2, episode 5 is passed
     * as 2 and then 5.
     */
    private String formatEpisodeSubtitle(MyTvItem item) {
        return String.format(ReactModules.getLocaliser().getLabel(context.getResources(),
                                 R.array.continue_watching_subtitle_format),
                             item.getSeasonNumber(),
                             item.getEpisodeNumber());
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with no owner matches when profileId
     * is also null.
     */
    private boolean isOwnedByProfile(MyTvItem item) {
        return TextUtils.equals(item.getOwnerProfileId(), profileId);
    }

}
